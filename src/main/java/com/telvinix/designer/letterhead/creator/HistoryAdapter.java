/*
 * Lists saved letterhead PDFs in a RecyclerView, each row showing a preview image loaded by Glide
 * from the stored image path, plus the bare name of the PDF. Row buttons act on the PDF path held
 * in that row's HistoryModel. Tapping the card opens the PDF in a viewer and share sends it
 * through a FileProvider URI. Delete removes the file and its database record, the two heart icons
 * flip a favourite flag between "0" and "1" in both the database and the model, and rename changes
 * the PDF and its PNG together. The list lives in a static field, so every adapter instance sees
 * the list object passed to the latest constructor.
 */
package com.telvinix.designer.letterhead.creator;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    /**
     * Static, so each new adapter replaces the list seen by every instance; the constructor stores
     * the caller's list reference directly, so removals made here also appear in the caller's
     * list.
     */
    public static List<HistoryModel> model = new ArrayList<>();

    public Context context;
    /**
     * Holds the row views, looked up once from history_adapter_layout; the click handlers bound in
     * onBindViewHolder reach them through this holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cardclick;
        ImageView setimage;
        TextView imagepath;
        ImageView like;
        ImageView dislike;
        ImageView delete;
        ImageView share;
        ImageView rename;

        public ViewHolder(View view) {
            super(view);

            cardclick = view.findViewById(R.id.cardclick);
            imagepath = view.findViewById(R.id.imagepath);
            delete = view.findViewById(R.id.delete);
            share = view.findViewById(R.id.share);
            setimage = view.findViewById(R.id.setimage);
            like = view.findViewById(R.id.like);
            dislike = view.findViewById(R.id.dislike);
            rename = view.findViewById(R.id.rename);
            // Disable recycling
            setIsRecyclable(false);
        }
    }
    /**
     * Scratch field overwritten by bind, delete and share with whichever path they read last; it
     * carries no per-row state.
     */
    String path;
    /**
     * Keeps the context for Glide, dialogs, toasts, intents and the database helper.
     */
    public HistoryAdapter(Context context, List<HistoryModel> model) {

        this.context = context;
        HistoryAdapter.model = model;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.history_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        HistoryModel adapterModel = model.get(position);
        path = adapterModel.getStrng_bitmap();
        Glide.with(context)
                .load(path)
                .into(holder.setimage);
        // getFav_name holds the full PDF path and only its last segment is shown, e.g.
        // /x/y/Letter1.pdf displays Letter1.pdf.
        File file = new File(adapterModel.getFav_name());
        // Get the file name without the path
        String fileName = file.getName();
        holder.imagepath.setText(fileName);
        Log.e("model",""+model.size());
        // The row's position is stored as the view's tag so the click handler reads it back at
        // click time.
        holder.cardclick.setTag(position);
        holder.cardclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos =(int)view.getTag();
                String pdfPath = model.get(pos).getFav_name();
                // Any failure, such as a path outside the provider's configured roots, lands in
                // the catch below.
                try {
                    File file = new File(pdfPath);
                    // The authority must match a provider declared as package name + ".provider".
                    // A failure is logged and told to the user.
                    Uri uri = FileProvider.getUriForFile(context,
                            context.getPackageName() + ".provider", file);

                    // ACTION_VIEW with the application/pdf type lets the system pick a PDF viewer;
                    // the read grant lets that app open the content URI, and NEW_TASK is needed
                    // because the context may not be an Activity.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/pdf");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Log.e("TAG", "FAILED" + e);
                    Toast.makeText(context, "Could not open this file!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Only "0" and "1" change the icons: "0" shows the dislike icon and hides like, "1" does
        // the reverse, and any other value leaves the layout's default visibility.
        String s = adapterModel.getFav_num();
        if(s.equals("0")){
            holder.dislike.setVisibility(View.VISIBLE);
            holder.like.setVisibility(View.GONE);
        }else if(s.equals("1")){
            holder.dislike.setVisibility(View.GONE);
            holder.like.setVisibility(View.VISIBLE);
        }

        holder.delete.setTag(position);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                // The database record is keyed by the PDF path text; String.valueOf(file) returns
                // the same path string the File was built from.
                dbHelper db =new dbHelper(context);
                path = model.get(pos).getFav_name();
                File file = new File(path);
                // A file already removed elsewhere still loses its row and database record.
                if (!file.exists() || file.delete()) {
                    // Removing from the shared list and then calling notifyDataSetChanged rebinds
                    // every row, which refreshes each tag to its new position.
                    model.remove(position);
                    Toast.makeText(context, "Pdf deleted!", Toast.LENGTH_SHORT).show();
                    db.delete_Data(String.valueOf(file));
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "Pdf not deleted!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.share.setTag(position);
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                path = model.get(pos).getFav_name();
                File file = new File(path);
                Log.d("file1", "" + file);

                try {
                    Intent intent = new Intent().setAction(Intent.ACTION_SEND)
                            .putExtra(Intent.EXTRA_STREAM,FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file))
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setType("*/*");
                    context.startActivity(intent);
                }catch (IllegalArgumentException e) {
                    e.printStackTrace();  // Log the exception
                    Toast.makeText(context, "Could not share this file!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Tapping the visible like icon swaps it for the dislike icon and writes "0" both to the
        // database row, by id, and to the model, so a later rebind shows the same state; the
        // helper is closed after each write.
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dbHelper helper = new dbHelper(context);
                holder.dislike.setVisibility(View.VISIBLE);
                holder.like.setVisibility(View.GONE);
                holder.dislike.setImageDrawable(context.getResources().getDrawable(R.drawable.non_favorite));
                holder.like.setImageDrawable(context.getResources().getDrawable(R.drawable.favorite_pdf));
                helper.updateFav(adapterModel.getId(),"0");
                model.get(position).setFav_num("0");
                helper.close();
            }
        });
        // Mirror of the like handler: it shows the like icon and stores "1".
        holder.dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dbHelper helper = new dbHelper(context);
                holder.like.setVisibility(View.VISIBLE);
                holder.dislike.setVisibility(View.GONE);
                holder.dislike.setImageDrawable(context.getResources().getDrawable(R.drawable.non_favorite));
                holder.like.setImageDrawable(context.getResources().getDrawable(R.drawable.favorite_pdf));
                helper.updateFav(adapterModel.getId(),"1");
                model.get(position).setFav_num("1");
                helper.close();
            }
        });
        // The PDF and its preview PNG are passed together so both get the same new base name.
        holder.rename.setOnClickListener(view1 -> {
            File filepdf = new File(model.get(position).getFav_name());
            File imgpdf = new File(model.get(position).getStrng_bitmap());
            showRenameDialog(context,filepdf,position,imgpdf);
        });
    }

    /**
     * Builds the rename dialog from dialog_delete. The trimmed text becomes both new names, e.g.
     * "Invoice " gives Invoice.pdf and Invoice.png. Empty input keeps the dialog open and shows a
     * toast.
     */
    public void showRenameDialog(Context context, File pdfFile, int position, File pngFile) {
        Dialog dialog = new Dialog(context, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_delete);
        dialog.setCancelable(true);

        EditText etRename = dialog.findViewById(R.id.etRename);
        TextView tvRename = dialog.findViewById(R.id.tv_rename);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        tvCancel.setOnClickListener(v -> dialog.dismiss());

        tvRename.setOnClickListener(v -> {
            String newPdfName = etRename.getText().toString().trim() + ".pdf";
            String newPngName = etRename.getText().toString().trim() + ".png";
            if (!etRename.getText().toString().trim().isEmpty()) {
                renameFile(context, pdfFile, pngFile, newPdfName, newPngName, position);
                dialog.dismiss();
            } else {
                Toast.makeText(context, "File name cannot be empty!", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.show();
    }

    /**
     * Renames each file in place within its own folder, then writes both new absolute paths to the
     * database and the model and refreshes only this row.
     */
    private void renameFile(Context context, File pdfFile, File pngFile, String newPdfName, String newPngName, int position) {
        // A missing PDF stops here before anything is touched; the PNG is not checked, so a
        // missing PNG fails its own rename below and the PDF is rolled back.
        if (pdfFile == null || !pdfFile.exists()) {
            Toast.makeText(context, "File not found!", Toast.LENGTH_SHORT).show();
            return;
        }

        // E.g. pdfFile /d/Old.pdf with newPdfName New.pdf gives /d/New.pdf.
        File newPdfFile = new File(pdfFile.getParent(), newPdfName);
        File newPngFile = new File(pngFile.getParent(), newPngName);

        // Another saved letter's PDF is never overwritten; a change of case alone is allowed. The
        // PNG rename is tried only after the PDF rename succeeds, and if it fails the PDF gets its
        // old name back. The database and model change only when both succeed.
        boolean renamed = (!newPdfFile.exists() || newPdfName.equalsIgnoreCase(pdfFile.getName()))
                && pdfFile.renameTo(newPdfFile);
        if (renamed && !pngFile.renameTo(newPngFile)) {
            newPdfFile.renameTo(pdfFile);
            renamed = false;
        }
        if (renamed) {
            dbHelper db = new dbHelper(context);
            // Both database columns are updated by the row id before the in-memory model, so
            // storage and list agree after a success.
            db.updateFavName(model.get(position).getId(),newPdfFile.getAbsolutePath());
            db.updateFavImg(model.get(position).getId(), newPngFile.getAbsolutePath());

            // Update model list with new names
            model.get(position).setFav_name(newPdfFile.getAbsolutePath());
            model.get(position).setStrng_bitmap(newPngFile.getAbsolutePath());
            // Name holds the bare file name, while fav_name and path both hold the absolute PDF
            // path.
            model.get(position).setName(newPdfFile.getName());
            model.get(position).setPath(newPdfFile.getAbsolutePath());
            notifyItemChanged(position);
            Toast.makeText(context, "File renamed successfully!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Rename failed!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Decodes a Base64 string with default flags into a Bitmap; malformed input or any other
     * exception returns null, and BitmapFactory also returns null for bytes that are not an image.
     */
    public  Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
    @Override
    public int getItemCount() {
         // Counts the shared static list, so the count reflects whichever list the latest
         // constructor installed.
         return model.size();
    }

}
