/*
 * Lists saved PDFs from HistoryModel rows as cards showing the file name, a Glide-loaded PNG
 * preview, a favourite toggle and a delete/share menu. Tapping a card opens the PDF in another app
 * through a FileProvider content URI. The row list is a static field that each constructor call
 * replaces, so every adapter instance works on the last list passed in. Favourite taps write
 * fav_num "0" or "1" through dbHelper.updateFav and into the in-memory model, and deletes remove
 * the file, the list entry and the database row together.
 */
package com.telvinix.designer.letterhead.creator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.ViewHolder> {
    public Context context;
    /**
     * Static and assigned directly from the constructor argument, so changes made here are seen
     * through the caller's list as well.
     */
    public static ArrayList<HistoryModel> model = new ArrayList<>();
    String path;
    dbHelper db;

    public FavAdapter(Context context, ArrayList<HistoryModel> model) {
        this.context = context;
        FavAdapter.model = model;
        db = new dbHelper(context);
    }

    @Override
    public FavAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_adapter_layout, parent, false);

        return new FavAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FavAdapter.ViewHolder holder, final int position) {
        final HistoryModel Model = model.get(position);
        // The card title is the last path segment of the stored PDF path; for example
        // ".../CreatedPdf/my_letter.pdf" shows as "my_letter.pdf".
        File f = new File(Model.getFav_name());
        String name = f.getName();
        holder.cardName.setText(name);
        path = Model.getStrng_bitmap();

        Glide.with(context).load(path).into(holder.img);

        // The position is kept as the view's tag and read back on click to pick the row to open.
        holder.cardview.setTag(position);
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ipos = (int) v.getTag();
                String stringPath = model.get(ipos).getFav_name();
                try {
                    File pdfFile = new File(stringPath);
                    // The authority must match a FileProvider registered as package name plus
                    // ".provider", and the file must lie under a path it exposes. Otherwise
                    // getUriForFile throws, which is logged and told to the user below.
                    Uri ConvertedUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfFile);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(ConvertedUri, "application/pdf");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Log.e("TAG", "FAILED" + e);
                    Toast.makeText(context, "Could not open this file!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // "0" shows the not-favourite icon and "1" the favourite icon; any other value leaves both
        // as inflated.
        final String Like = Model.getFav_num();
        if (Like.equals("0")) {
            holder.dislike.setVisibility(View.VISIBLE);
            holder.like.setVisibility(View.GONE);
        } else if (Like.equals("1")) {
            holder.dislike.setVisibility(View.GONE);
            holder.like.setVisibility(View.VISIBLE);
        }
        // Tapping the favourite icon clears the mark: it writes "0" to the database by row id and
        // to the in-memory model, so a later rebind shows the same state. Each click opens and
        // closes its own dbHelper.
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dbHelper dbHelper = new dbHelper(context);
                holder.dislike.setVisibility(View.VISIBLE);
                holder.like.setVisibility(View.GONE);
                holder.dislike.setImageDrawable(context.getResources().getDrawable(R.drawable.non_favorite));
                holder.like.setImageDrawable(context.getResources().getDrawable(R.drawable.favorite_pdf));
                dbHelper.updateFav(Model.getId(), "0");
                model.get(position).setFav_num("0");
                dbHelper.close();
            }
        });


        // The opposite toggle: it stores "1" in the database and the model and swaps which icon is
        // visible.
        holder.dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dbHelper dbHelper = new dbHelper(context);
                holder.like.setVisibility(View.VISIBLE);
                holder.dislike.setVisibility(View.GONE);
                holder.dislike.setImageDrawable(context.getResources().getDrawable(R.drawable.non_favorite));
                holder.like.setImageDrawable(context.getResources().getDrawable(R.drawable.favorite_pdf));
                dbHelper.updateFav(Model.getId(), "1");
                model.get(position).setFav_num("1");
                dbHelper.close();
            }
        });

        holder.optionButton.setOnClickListener(vie -> showPopupMenu(vie, position, path));
    }

    private void showPopupMenu(View view, final int position, String path) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.getMenuInflater().inflate(R.menu.option_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_delete:
                    deleteItem(position);
                    return true;
                case R.id.menu_share:
                    shareItem(position);
                    return true;
                default:
                    return false;
            }
        });

        popupMenu.show();
    }

    private void shareItem(int position) {
        path = model.get(position).getFav_name();
        File file = new File(path);
        Log.d("file1", file + "");

        try {
            Intent share = new Intent().setAction(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setType("*/*");
            context.startActivity(share);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(context, "Could not share this file!", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The database row is removed by the file's path string, which is the same path Create9 stored
     * as fav_name.
     */
    private void deleteItem(int position) {
        dbHelper dbHelper = new dbHelper(context);
        path = model.get(position).getFav_name();
        File file = new File(path);

        // A file already removed elsewhere still loses its row and table record.
        if (!file.exists() || file.delete()) {
            model.remove(position);
            Toast.makeText(context, "Pdf deleted!", Toast.LENGTH_SHORT).show();
            dbHelper.delete_Data(String.valueOf(file));
            // A full rebind is needed because every row's listeners captured their own position,
            // and the positions after the removed one have all shifted down by one.
            notifyDataSetChanged();
        } else {
            Toast.makeText(context, "Pdf not deleted!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView cardName;
        CardView cardview;
        ImageView img;
        ImageView optionButton;
        ImageView like, dislike;

        public ViewHolder(View v) {
            super(v);
            cardName = v.findViewById(R.id.cardName);
            cardview = v.findViewById(R.id.cardview);
            img = v.findViewById(R.id.img);
            optionButton = v.findViewById(R.id.optionButton);
            like = v.findViewById(R.id.like);
            dislike = v.findViewById(R.id.dislike);
            // These holders are never recycled, so icon visibility changed by a click stays with
            // its own row and is not carried to another one.
            setIsRecyclable(false);
        }
    }

}
