/*
 * Opens a note from an "sstream" VIEW link. The link is URL-decoded as UTF-8 and split on ';' to
 * get the note file path and page index. If that file exists, NoteActivity is started with the
 * folder, file name and page; otherwise SStreamTask is started to refresh the stream data. The
 * activity finishes in every case once the intent is handled.
 */
package com.samsung.android.snote.control.ui.sstream;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.snote.control.core.sstream.SStreamTask;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SStreamActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_VIEW)) {
            Uri uri = getIntent().getData();
            String strUri = uri.toString();
            int end = strUri.indexOf(":");
            // Only links whose text before the first ':' is exactly "sstream" are handled; other
            // VIEW intents just fall through to finish.
            if(strUri.substring(0, end).equals("sstream"))
            {
                Uri uri2 = getIntent().getData();
                String strUri2 = uri2.toString();
                String strUri3 = null;
                try
                {
                    strUri3 = URLDecoder.decode(strUri2, "UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
               
                // parts separated by ';': the second is the note file path, the third the page index
                String[] strSplitedUri = strUri3.split(";");
                String path = null;
                String name = null;
                int pageIndex = 0;
                String filePath = null;
                String pageNo = null;
                if(strSplitedUri!=null)
                {
                    if (strSplitedUri.length >= 3)
                    {
                        filePath = strSplitedUri[1];
                        pageNo = strSplitedUri[2];
                            
                        // Splits at the last '/': "/sdcard/Notes/a.snb" gives path
                        // "/sdcard/Notes/" and name "a.snb"; with no '/' lastIndexOf is -1, so
                        // path is "" and name is the whole string.
                        path = filePath.substring(0,filePath.lastIndexOf("/")+1);
                        name = filePath.substring(filePath.lastIndexOf("/")+1);                        
                        try
                        {
                            // A page part that isn't an integer, such as "x", falls back to page
                            // 0.
                            pageIndex = Integer.valueOf(pageNo);
                        }
                        catch (NumberFormatException e)
                        {
                            pageIndex = 0;
                        }
                    }
                }
                // With fewer than three parts, path and name are still null here and pageIndex is
                // 0.
                File sNote = new File(path+name);
                if(!sNote.exists())
                {
                    updateSStreamData();
                    finish();
                }else{
                    Intent noteIntent = new Intent("com.samsung.android.snote.control.ui.note.NoteActivity");
                    noteIntent.putExtra("path", path);
                    noteIntent.putExtra("name", name);
                    noteIntent.putExtra("pageindex", pageIndex);
                    noteIntent.putExtra("isFirst", false);
                    // CLEAR_TOP brings an existing NoteActivity forward and removes the activities
                    // above it, instead of stacking another copy.
                    noteIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(noteIntent);
                }               
            }
        }

        // Reached on every path, so this activity never stays on screen.
        finish();
    }
    private void updateSStreamData() {
        SStreamTask sstream =new SStreamTask();
        sstream.start();
    }
}
