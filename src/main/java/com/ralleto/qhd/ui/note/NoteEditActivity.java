/*
 * Fills the two fields from the Serializable "note" extra when there is one. On the save button it
 * writes them back to that note's own file, or to a new file named from the current time. A failed
 * write is logged and keeps the screen open without setting a result, so the caller sees no
 * RESULT_OK.
 */
package com.ralleto.qhd.ui.note;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.Note;
import com.ralleto.qhd.ui.base.BaseActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Edits the note handed in as "note", or a new one, and writes it in the format NoteFragment reads:
 * one file under filesDir/note with a title= and a content= line. Returns RESULT_OK once written.
 */
public class NoteEditActivity extends BaseActivity {

    private Note note;
    private EditText titleEdit;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity may already have finished this screen for lack of a session, and the views
        // below would then be set up for nothing.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_note_edit);
        titleEdit = findViewById(R.id.et_note_title);
        contentEdit = findViewById(R.id.et_note_content);
        note = (Note) getIntent().getSerializableExtra("note");
        if (note != null) {
            titleEdit.setText(note.getTitle());
            contentEdit.setText(note.getContent());
        }
        findViewById(R.id.btn_note_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // An existing note is overwritten in place; a new one gets a name of the form
        // stk_<milliseconds>.txt.
        File file = note != null ? new File(note.getFilePath())
                : new File(getFilesDir() + "/note", "stk_" + System.currentTimeMillis() + ".txt");
        // Creates filesDir/note on the first save, since the FileWriter cannot create a file in a
        // directory that does not exist.
        file.getParentFile().mkdirs();
        // Each field stays on one line: NoteFragment drops the lines that start with no key.
        try (FileWriter fw = new FileWriter(file, false)) {
            // Newlines become spaces and each line ends in \r\n; for example, a title "a\nb" is
            // written as "title=a b".
            fw.write("title=" + titleEdit.getText().toString().replace('\n', ' ') + "\r\n");
            fw.write("content=" + contentEdit.getText().toString().replace('\n', ' ') + "\r\n");
        } catch (IOException e) {
            Logger.error(TAG, "save note failed: " + e.getMessage());
            return;
        }
        setResult(RESULT_OK);
        finish();
    }
}
