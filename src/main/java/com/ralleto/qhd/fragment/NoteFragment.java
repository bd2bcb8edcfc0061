/*
 * Shows the user's notes, stored as plain text files in a note folder under the app's private
 * files directory, either as a two-column staggered grid or as a list with one row per note. On
 * setup the fragment wires the title-bar buttons and writes three built-in notes if their files
 * are missing. It then parses every file into a Note and gives the same list to both adapters, so
 * switching layout needs no reload. Creating or opening a note starts the edit activity with
 * request code 1. A successful result from that activity, like a delete from either adapter's
 * long-press dialog, rereads the whole folder.
 */
package com.ralleto.qhd.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.bean.Note;
import com.ralleto.qhd.ui.base.EasyFragment;
import com.ralleto.qhd.ui.note.NoteEditActivity;
import com.ralleto.qhd.ui.note.NoteMenuPopup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoteFragment extends EasyFragment{
    private final int viewType = 1;
    private NoteMenuPopup popupMenu;
    private RecyclerView recyclerView;
    private PubuNoteAdapter pubuAdapter;
    private StickyNoteAdapter stickyAdapter;



    @Override
    protected void initData(Bundle savedInstanceState, boolean isSavedNull) {
        // The order matters: initViews builds both adapters that loadNotes fills. The default
        // files must be written before loadNotes lists the folder, or they would not show until
        // the next reload.
        initViews();
        createDefaultNotes();
        loadNotes();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_note;
    }

    /**
     * Writes the three built-in notes into the note folder, each only when its file is absent, so
     * existing notes are never overwritten. A deleted default note is written again the next time
     * initData runs. Each file holds one title= line and one content= line ending in CRLF, the
     * format loadNotes parses. I/O errors are only printed, which can leave a note missing or
     * partial.
     */
    private void createDefaultNotes(){
        String savePath = getContext().getFilesDir() + "/note";
        File saveFileDir = new File(savePath);
        if (!saveFileDir.exists()) {
            saveFileDir.mkdirs();
        }
        String demoNote = savePath+"/stk_demo.txt";
        File demoNoteFile = new File(demoNote);
        if (!demoNoteFile.exists()) {
            try {
                demoNoteFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileWriter fw = null;
            try {
                // Append mode is used, but the file was just created empty, so the two lines are
                // its whole content. If createNewFile failed, FileWriter still tries to create the
                // file here.
                fw = new FileWriter(demoNoteFile, true);
                fw.write("title=例子\r\n");
                fw.write("content=这是一个例子\r\n");
                fw.flush();
            } catch (Throwable e) {
                e.printStackTrace();
            }finally {
                if(fw != null){
                    try {
                        fw.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Same write-if-absent pattern as the demo note. The help text tells the user a long press
        // deletes a note, which the adapters' long-click dialogs provide.
        String helpNote = savePath+"/stk_help.txt";
        File helpNoteFile = new File(helpNote);
        if (!helpNoteFile.exists()) {
            try {
                helpNoteFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileWriter fw = null;
            try {
                fw = new FileWriter(helpNoteFile, true);
                fw.write("title=欢迎来到云笔记\r\n");
                fw.write("content=云笔记是用于管理知识与笔记文档的应用。使用云笔记你可以：用这些方式记录你的灵感；新建一篇笔记，用图文编辑与丰富的文本格式记录所想；不方便打字时，用语音速记可同时保存语音和文字笔记；可以现在就创建你的第一篇笔记，探索更多功能。长按可删除哦\r\n");
                fw.flush();
            } catch (Throwable e) {
                e.printStackTrace();
            }finally {
                if(fw != null){
                    try {
                        fw.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Third default note, written the same way. Its content sits on one long line because
        // loadNotes reads content from a single line.
        String privateNote = savePath+"/stk_private.txt";
        File privateNoteFile = new File(privateNote);
        if (!privateNoteFile.exists()) {
            try {
                privateNoteFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileWriter fw = null;
            try {
                fw = new FileWriter(privateNoteFile, true);
                fw.write("title=用户隐私声明\r\n");
                fw.write("content=本应用尊重并保护所有使用服务用户的个人隐私权。为了给您提供更准确的服务，本应用会按照本隐私权政策的规定使用您的个人信息。但本应用将以高度的勤勉、审慎义务对待这些信息。除本隐私权政策另有规定外，在未征得您事先许可的情况下，本应用不会将这些信息对外披露或向第三方提供。本应用会不时更新本隐私权政策。您在同意本应用服务使用协议之时，即视为您已经同意本隐私权政策全部内容。\r\n");
                fw.flush();
            } catch (Throwable e) {
                e.printStackTrace();
            }finally {
                if(fw != null){
                    try {
                        fw.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Hides the left title icon and gives the three right title icons this fragment as their click
     * listener, so their taps arrive in onClick below. Both adapters are created once here and
     * kept for the fragment's life, and setupLayoutManager then installs the grid first.
     */
    private void initViews(){
        findViewById(R.id.iv_title_left).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tv_title_left)).setText("云笔记");

        ImageView rightView = (ImageView)findViewById(R.id.iv_title_right);
        rightView.setImageResource(R.drawable.ic_note_circle_plus);
        rightView.setOnClickListener(this);

        ImageView layoutSwitchView = (ImageView)findViewById(R.id.iv_title_right2);
        layoutSwitchView.setImageResource(R.drawable.ic_note_pailie);
        layoutSwitchView.setOnClickListener(this);

        ImageView filterView = (ImageView)findViewById(R.id.iv_title_right3);
        filterView.setImageResource(R.drawable.ic_note_filter);
        filterView.setOnClickListener(this);

        recyclerView = (RecyclerView)findViewById(R.id.rvNoteList);
        pubuAdapter = new PubuNoteAdapter(NoteFragment.this);
        stickyAdapter = new StickyNoteAdapter(NoteFragment.this);
        setupLayoutManager();
    }

    // Toggles between the two-column waterfall grid and the single-column list
    private void setupLayoutManager(){
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // A null manager means this is the first call, so the 2-column staggered grid comes first.
        // Each later call flips the manager type and swaps in the matching adapter. Both adapters
        // hold the same notes, so nothing is reloaded.
        if(manager == null || manager instanceof LinearLayoutManager){
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(pubuAdapter);
        }else{
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(stickyAdapter);
        }
    }

    /**
     * Rebuilds both adapters' contents from disk on every call. If the folder does not exist, it
     * returns and leaves the adapters as they were.
     */
    private void loadNotes(){
        String loadPath = getContext().getFilesDir() + "/note";
        File saveFileDir = new File(loadPath);
        if (!saveFileDir.exists()) {
           return;
        }
        List<Note> noteList = new ArrayList<Note>();
        // Notes appear in the order listFiles returns, which java.io.File does not define, and
        // subfolders are skipped.
        File[] noteFiles = saveFileDir.listFiles();
        for(File oneNoteFile : noteFiles){
            if(oneNoteFile.isDirectory()){
                continue;
            }
            BufferedReader reader = null;
            try {
                Note oneNote = new Note();
                reader = new BufferedReader(new FileReader(oneNoteFile));
                String tempString = null;
                // Every line is scanned, and a later title= or content= line replaces an earlier
                // one. Other lines are ignored, so a file with neither prefix still yields a
                // listed Note with no title or content. Example: the line "title=Shopping" gives
                // the title "Shopping".
                while ((tempString = reader.readLine()) != null) {
                    if (tempString.startsWith("title=")) {
                        oneNote.setTitle(tempString.substring("title=".length()));
                    } else if (tempString.startsWith("content=")) {
                        oneNote.setContent(tempString.substring("content=".length()));
                    }
                }
                reader.close();
                // Every note loaded here is type 1, which the list adapter shows with the sticky
                // icon. The absolute path is kept so deleteNote can find the file. The time text
                // is the file's last-modified time as yyyy-MM-dd HH:mm after a fixed prefix, so it
                // reflects the last write rather than the creation.
                oneNote.setNoteType(1);
                oneNote.setFilePath(oneNoteFile.getAbsolutePath());
                oneNote.setTime("创建于"+new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(oneNoteFile.lastModified())));
                noteList.add(oneNote);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        // Clearing before adding keeps repeated calls from doubling the list, and both adapters
        // receive the same list.
        pubuAdapter.clear();
        stickyAdapter.clear();
        pubuAdapter.addAll(noteList);
        stickyAdapter.addAll(noteList);
    }

    // The file goes with the row, so the note stays gone after a reload.
    private void deleteNote(Note note){
        // Rereads the whole folder instead of removing one row, which keeps both adapters in step.
        // The result of delete is ignored, so if the file stays, the note reappears after the
        // reload.
        new File(note.getFilePath()).delete();
        loadNotes();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are logged and otherwise ignored.
        if(resultCode != Activity.RESULT_OK){
            Logger.debug("NoteFragment", "onActivityResult fail.");
            return;
        }
        switch (requestCode){
            // Code 1 is used for both new and existing notes, so any successful edit rereads the
            // folder. Codes 2 and 3 only log.
            case 1:
                loadNotes();
                break;
            case 2:
                Logger.debug("NoteFragment", "onActivityResult 2");
                break;
            case 3:
                Logger.debug("NoteFragment", "onActivityResult 3");
                break;
        }
    }
    @Override
    public void onClick(View view){
        switch (view.getId()){
            // New-note item of the popup. popupMenu was assigned by the title plus button before
            // this menu could be shown, and the popup is closed after the edit activity starts.
            case R.id.tvNotePopNewSticky:
                Intent intent = new Intent();
                intent.setClass(getContext(),NoteEditActivity.class);
                startActivityForResult(intent, 1);
                if(popupMenu.isShowing()) popupMenu.dismiss();
                break;
            case R.id.iv_title_right:
                // A new popup is built on every tap, replacing the reference held in popupMenu,
                // and it is handed this fragment.
                popupMenu = new NoteMenuPopup(getActivity(), this,coreManager);
                // 得到contentView
                View showlayout = popupMenu.getContentView();
                // 测量下
                showlayout.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);

                // Measuring first is needed because the content view has not been laid out yet, so
                // its measured width would otherwise be 0. The x offset shifts the popup left so
                // its right edge sits 40 px right of the anchor's centre. With a 300 px popup and
                // a 96 px icon, the offset is -(300 - 48 - 40) = -212.
                popupMenu.showAsDropDown(view, - (popupMenu.getContentView().getMeasuredWidth() - view.getWidth()/2 - 40), 0);
                break;
            case R.id.iv_title_right2:
                // Flips between the grid and the list.
                setupLayoutManager();
                Logger.debug("NoteFragment", "onClick ivNoteListFilter");
                break;
            case R.id.iv_title_right3:
                // The third title icon only logs.
                Logger.debug("NoteFragment", "onClick ivNoteListOrder");
                break;
        }
    }

    /**
     * Grid-cell adapter, made an inner class so its click handlers can call the fragment's
     * startActivityForResult and deleteNote.
     */
    public class PubuNoteAdapter extends BaseRecyclerAdapter<Note, PubuNoteAdapter.PubuNoteViewHolder>{
        Context context;
        public PubuNoteAdapter(Fragment fragment){
            this.context = fragment.getContext();
        }
        class PubuNoteViewHolder extends RecyclerView.ViewHolder{
            TextView titleView;
            TextView timeView;
            TextView contentView;
            TextView thumbView;
            PubuNoteViewHolder(View view){
                super(view);
                titleView = (TextView)view.findViewById(R.id.tvTitle);
                timeView = (TextView)view.findViewById(R.id.tvTime);
                contentView = (TextView)view.findViewById(R.id.tvContent);
                thumbView = (TextView)view.findViewById(R.id.tvThumb);
            }
        }

        @Override
        public void onBindViewHolder(final PubuNoteViewHolder holder, int position) {
            final Note note = getItem(position);
            holder.titleView.setText(note.getTitle());
            holder.timeView.setText(note.getTime());
            holder.contentView.setText(note.getContent());
            holder.thumbView.setText(note.getThumbDesc());
            holder.itemView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // The holder's current adapter position is read at tap time, not the bound
                    // position, because a reload can move rows after binding.
                    Note selectedNote = getItem(holder.getAdapterPosition());
                    Intent intent = new Intent();
                    // The tapped Note travels under the key note so the edit activity opens it.
                    // Request code 1 makes a successful return reload the list.
                    intent.putExtra("note", selectedNote);
                    intent.setClass(PubuNoteAdapter.this.context,NoteEditActivity.class);
                    startActivityForResult(intent, 1);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener(){

                @Override
                public boolean onLongClick(View v) {
                    // Index 0 is share and index 1 is delete, and only delete has an action.
                    // Returning true consumes the long press, so the normal click does not also
                    // open the note.
                    final CharSequence[] items = {"分享","删除"};
                    AlertDialog ad = new AlertDialog.Builder(context)
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(which == 1){
                                        deleteNote(getItem(holder.getAdapterPosition()));
                                    }
                                }
                            })
                            .setCancelable(true)
                            .create();
                    ad.show();
                    return true;
                }
            });
        }

        @Override
        public PubuNoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Grid cells use their own item layout, with title, time, content and thumb text.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notelist_pubu_item, parent, false);
            return new PubuNoteViewHolder(view);
        }
    }

    /**
     * List-row adapter showing an icon, a title and a time. Its click and long-press behaviour is
     * the same as the grid adapter's.
     */
    public class StickyNoteAdapter extends BaseRecyclerAdapter<Note, StickyNoteAdapter.StickyNoteViewHolder>{
        Context context;
        public StickyNoteAdapter(Fragment fragment){
            this.context = fragment.getContext();
        }
        class StickyNoteViewHolder extends RecyclerView.ViewHolder{
            ImageView iconView;
            TextView titleView;
            TextView timeView;
            StickyNoteViewHolder(View view){
                super(view);
                iconView = (ImageView)view.findViewById(R.id.ivAvatar);
                titleView = (TextView)view.findViewById(R.id.tvTitle);
                timeView = (TextView)view.findViewById(R.id.tvTime);
            }
        }

        @Override
        public void onBindViewHolder(final StickyNoteViewHolder holder, int position) {
            final Note note = getItem(position);
            // The icon is chosen by note type: types 2 and 3 have their own drawables, and types
            // 1, 4, 5, 6 and 7 share the sticky one.
            if(note.getNoteType() == 1){
                holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_note_sticky));
            }else if(note.getNoteType() == 2){
                holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_note_doc));
            }else if(note.getNoteType() == 3){
                holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_note_dp));
            }else if(note.getNoteType() == 4){
                holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_note_sticky));
            }else if(note.getNoteType() == 5){
                holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_note_sticky));
            }else if(note.getNoteType() == 6){
                holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_note_sticky));
            }else if(note.getNoteType() == 7){
                holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_note_sticky));
            }

            holder.titleView.setText(note.getTitle());
            holder.timeView.setText(note.getTime());

            holder.itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Note selectedNote = getItem(holder.getAdapterPosition());
                    Intent intent = new Intent();
                    intent.putExtra("note", selectedNote);
                    intent.setClass(StickyNoteAdapter.this.context,NoteEditActivity.class);
                    startActivityForResult(intent, 1);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener(){

                @Override
                public boolean onLongClick(View v) {
                    final CharSequence[] items = {"分享","删除"};
                    AlertDialog ad = new AlertDialog.Builder(context)
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(which == 1){
                                        deleteNote(getItem(holder.getAdapterPosition()));
                                    }
                                }
                            })
                            .setCancelable(true)
                            .create();
                    ad.show();
                    return true;
                }
            });
        }

        @Override
        public StickyNoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows use the single-line item layout, which holds the icon, title and time views.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notelist_line_item, parent, false);
            return new StickyNoteViewHolder(view);
        }
    }
}
