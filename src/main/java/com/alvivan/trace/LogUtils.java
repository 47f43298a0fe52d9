/*
 * Copies the device log buffer into a file: SaveLogcat runs a one-shot logcat dump and streams its
 * output line by line into the given path. It then ends the process, and any failure is logged
 * rather than thrown.
 */
package com.alvivan.trace;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class LogUtils
{
	private static final String TAG = "LogUtils"; 
	
    public static void SaveLogcat(String path) { 
        try { 
            // Dump the current logcat buffer into the given file
            Process process = Runtime.getRuntime().exec("logcat -v time -d ");
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path)))) {
                String line; 
                while ((line = bufferedReader.readLine()) != null) { 
                  writer.write(line);
                  // readLine strips line terminators, so each line gets a newline back.
                  writer.write("\n"); 
                } 
            } finally {
                process.destroy();
            }
        } catch (Exception ex) {
        	Log.e(TAG, "SaveLogcat:" + ex.toString());
        }
    }
    
}
