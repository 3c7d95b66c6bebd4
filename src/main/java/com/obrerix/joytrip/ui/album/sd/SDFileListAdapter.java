/*
 * Shows SD-card files in a RecyclerView grid, using one image or video cell layout chosen by the
 * fileType fixed at construction, with a Glide thumbnail, a checkmark and the download progress in
 * each cell. A single editMode flag is shared by all cells: in edit mode a tap flips the bean's
 * isChecked and reports the new selected count through the listener, and otherwise the tap is
 * passed on as an item click. A long press outside edit mode turns edit mode on and replays the
 * tap, so the pressed item becomes selected. Selection state is stored on the SDFileBean objects
 * themselves, and setSDFileList replaces the whole list at once.
 */
package com.obrerix.joytrip.ui.album.sd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrerix.joytrip.R;
import com.obrerix.joytrip.bean.DownloadState;
import com.obrerix.joytrip.bean.SDFileBean;
import com.obrerix.joytrip.device.FileType;

import java.util.ArrayList;

/**
 * The raw Adapter type makes onBindViewHolder cast the holder, so its fileType test must stay the
 * same as the one in onCreateViewHolder or the cast fails.
 */
public class SDFileListAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Fixed for the adapter's lifetime, so every cell in one list uses the same layout.
     */
    private final int fileType;
    /**
     * Holds the caller's list reference, and isChecked is written directly on the caller's beans.
     */
    private ArrayList<SDFileBean> sdFileList;

    /**
     * One flag for all cells, so every change to it is followed by a full rebind that shows or
     * hides every checkmark.
     */
    private boolean editMode = false;
    /**
     * May be null, so every callback is guarded.
     */
    private OnListViewItemClickListener listener;

    public SDFileListAdapter(Context context, int fileType, OnListViewItemClickListener listener) {
        this.context = context;
        this.fileType = fileType;
        this.listener = listener;
        this.sdFileList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Video types use the video layout, everything else the image layout
        if (fileType != FileType.VIDEO && fileType != FileType.LOCKED_VIDEO) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_sd_image_file_gridview, viewGroup, false);
            return new ImageItemHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_sd_video_file_gridview, viewGroup, false);
            return new VideoItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (fileType != FileType.VIDEO && fileType != FileType.LOCKED_VIDEO) {
            final ImageItemHolder holder = (ImageItemHolder) viewHolder;
            final SDFileBean sdFileBean = sdFileList.get(position);
            Glide.with(context).load(sdFileBean.contentUri)
                    .centerInside()
                    .placeholder(R.drawable.bg_image_item)
                    .into(holder.thumbnail);
            // Drawable level 1 draws the checked state and level 0 the unchecked state.
            holder.checkBox.setImageLevel(sdFileBean.isChecked ? 1 : 0);

            // INVISIBLE rather than GONE keeps the checkmark's space, so the cell does not shift
            // when edit mode is toggled.
            holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);

            // downloadPercentage is in tenths of a percent, so 457 is shown as "45.7%"; only
            // waiting and downloading files show this text.
            if (sdFileBean.downloadState == DownloadState.STATE_DOWNLOADING
                    || sdFileBean.downloadState == DownloadState.STATE_WAIT_FOR_DOWNLOAD) {
                holder.downloadProgress.setVisibility(View.VISIBLE);
                holder.downloadProgress.setText(String.format("%d.%d%%", sdFileBean.downloadPercentage / 10, sdFileBean.downloadPercentage % 10));
            } else {
                holder.downloadProgress.setVisibility(View.INVISIBLE);
            }
            // The bar is set in every state and gets the raw tenths value, for example 457, not
            // the formatted text.
            holder.progressBar.setProgress(sdFileBean.downloadPercentage);
            // Holders are recycled, so the tag is refreshed on every bind to hold the current
            // position.
            holder.progressBar.setTag(position);

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the bean again from the list at click time instead of using the one
                    // captured at bind time.
                    SDFileBean currentBean = sdFileList.get(position);
                    if (isEditMode()) {
                        currentBean.isChecked = !currentBean.isChecked;
                        // Rebinding only this cell redraws its checkmark, while the count comes
                        // from a full scan by getSelectedItem.
                        notifyItemChanged(position);
                        if (listener != null) {
                            listener.selectedNumber(getSelectedItem().size());
                        }
                    } else {
                        if (listener != null) {
                            // No item object is passed, so the receiver must find the bean by
                            // position.
                            listener.onItemClick(holder.thumbnail, position, null);
                        }
                    }
                }
            });

            holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        // Reports the checked state before the long press changes anything, boxed
                        // as the Object argument.
                        listener.onItemLongClick(v, position, sdFileList.get(position).isChecked);
                    }

                    // With nothing checked, a long press on item 3 sets editMode to true, the
                    // replayed click checks item 3, and selectedNumber(1) is sent. In edit mode a
                    // long press only notifies the listener.
                    if (!isEditMode()) {
                        changeEditMode();
                        holder.thumbnail.performClick();
                    }
                    // Returning true consumes the long press, so releasing the finger does not
                    // also fire a normal click.
                    return true;
                }
            });


        } else { // Video
            // Same as the image branch, plus a file name and an action icon that only the video
            // layout has.
            final VideoItemHolder holder = (VideoItemHolder) viewHolder;
            final SDFileBean sdFileBean = sdFileList.get(position);

            Glide.with(context).load(sdFileBean.contentUri)
                    .centerInside()
                    .placeholder(R.drawable.bg_video_item)
                    .into(holder.thumbnail);

            holder.checkBox.setImageLevel(sdFileBean.isChecked ? 1 : 0);
            holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);

            if (sdFileBean.downloadState == DownloadState.STATE_DOWNLOADING
                    || sdFileBean.downloadState == DownloadState.STATE_WAIT_FOR_DOWNLOAD) {
                holder.downloadProgress.setVisibility(View.VISIBLE);
                holder.downloadProgress.setText(String.format("%d.%d%%", sdFileBean.downloadPercentage / 10, sdFileBean.downloadPercentage % 10));
            } else {
                holder.downloadProgress.setVisibility(View.INVISIBLE);
            }
            holder.progressBar.setProgress(sdFileBean.downloadPercentage);
            holder.progressBar.setTag(position);

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SDFileBean currentBean = sdFileList.get(position);
                    if (isEditMode()) { // 编辑模式
                        currentBean.isChecked = !currentBean.isChecked;
                        notifyItemChanged(position);
                        if (listener != null) {
                            listener.selectedNumber(getSelectedItem().size());
                        }
                    } else { // 非编辑模式
                        if (listener != null) {
                            listener.onItemClick(holder.thumbnail, position, null);
                        }
                    }
                }
            });

            holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(v, position, sdFileList.get(position).isChecked);
                    }

                    if (!isEditMode()) {
                        changeEditMode();
                        holder.thumbnail.performClick();
                    }
                    return true;
                }
            });

            holder.fileName.setText(sdFileBean.fileName);

            // A downloaded file shows the play icon and any other state shows the download icon.
            // Both go through the same onItemClick route.
            if (sdFileBean.downloadState == DownloadState.STATE_DOWNLOADED) {
                holder.downloadIcon.setImageResource(R.drawable.play_icon);
            } else {
                holder.downloadIcon.setImageResource(R.drawable.download_icon);
            }

            holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Passes the icon view instead of the thumbnail, so the receiver can tell
                        // which was tapped. This is not checked against editMode, so it also fires
                        // in edit mode.
                        listener.onItemClick(view, position, null);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The only null check on the list; the other methods iterate over it directly.
        return sdFileList == null ? 0 : sdFileList.size();
    }

    /**
     * Checks every bean and reports the full list size as the count. It does not switch on edit
     * mode, so checkmarks stay hidden unless edit mode is already on.
     */
    public void selectAll() {
        for (SDFileBean sdFileBean : sdFileList) {
            if (!sdFileBean.isChecked) {
                sdFileBean.isChecked = true;
            }
        }

        if (listener != null) {
            listener.selectedNumber(sdFileList.size());
        }

        // Any cell may have changed, so everything is rebound.
        notifyDataSetChanged();
    }

    public void unSelectAll() {
        for (SDFileBean sdFileBean : sdFileList) {
            if (sdFileBean.isChecked) {
                sdFileBean.isChecked = false;
            }
        }

        if (listener != null) {
            // After clearing, the count is always 0.
            listener.selectedNumber(0);
        }

        notifyDataSetChanged();
    }

    /**
     * Builds a new list by a linear scan on every call, in list order; an empty list means nothing
     * is checked.
     */
    public ArrayList<SDFileBean> getSelectedItem() {
        ArrayList<SDFileBean> selectedList = new ArrayList<>();
        for (SDFileBean sdFileBean : sdFileList) {
            if (sdFileBean.isChecked) {
                selectedList.add(sdFileBean);
            }
        }
        return selectedList;
    }

    /**
     * Old selections are not carried over; the checked state is whatever the new beans already
     * hold.
     */
    public void setSDFileList(ArrayList<SDFileBean> sdFileList) {
        this.sdFileList = sdFileList;
        notifyDataSetChanged();
    }

    // 编辑模式
    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Turning edit mode off clears every check but does not call selectedNumber, so the listener's
     * last count is left unchanged.
     */
    public void changeEditMode() {
        editMode = !editMode;

        if (!editMode) { // 取消选中
            for (SDFileBean photoItem : sdFileList) {
                photoItem.isChecked = false;
            }
        }

        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int i) {
        // Item ids equal positions, so an id does not follow a file when the list changes.
        return i;
    }

    /**
     * Looks up the child views once per holder, so binding can reuse them.
     */
    public class VideoItemHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView checkBox;
        public TextView downloadProgress;
        public ProgressBar progressBar;
        public TextView fileName;
        public ImageView downloadIcon;

        public VideoItemHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.thumbnail);
            checkBox = v.findViewById(R.id.checkBox);
            downloadProgress = v.findViewById(R.id.downloadProgress);
            progressBar = v.findViewById(R.id.downloadProgressbar);
            fileName = v.findViewById(R.id.fileName);
            downloadIcon = v.findViewById(R.id.downloadIcon);
        }
    }

    /**
     * The image cell has only the thumbnail, checkmark and progress views, with no file name or
     * action icon.
     */
    public class ImageItemHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView checkBox;
        public TextView downloadProgress;
        public ProgressBar progressBar;

        public ImageItemHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.thumbnail);
            checkBox = v.findViewById(R.id.checkBox);
            downloadProgress = v.findViewById(R.id.downloadProgress);
            progressBar = v.findViewById(R.id.downloadProgressbar);
        }
    }

    /**
     * onItemClick handles plain taps and video icon taps, onItemLongClick receives the checked
     * state before the long press, and selectedNumber receives the new count after a tap,
     * select-all or unselect-all.
     */
    public interface OnListViewItemClickListener {
        public void onItemClick(View v, int position, Object item);

        public void onItemLongClick(View v, int position, Object item);

        public void selectedNumber(int selectedNum);
    }
}
