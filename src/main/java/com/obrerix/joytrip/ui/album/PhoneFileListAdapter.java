/*
 * Backs a RecyclerView of local media files in two layouts. In the LIST state it shows dataList,
 * where group header entries are followed by file entries; in the other state it shows
 * pureDataList, which holds file entries only. targetDataList points at whichever list
 * setLayoutState chose, and binding, counting, removal and selection all read it. In edit mode a
 * tap toggles a file's check mark, copies it to the matching entry of the other list by
 * realDataSetIndex, and reports the selected count to the listener. Outside edit mode a tap opens
 * LocalFileBrowseActivity at that file, and a long press enters edit mode and toggles the pressed
 * file.
 */
package com.obrerix.joytrip.ui.album;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrerix.joytrip.R;
import com.obrerix.joytrip.app.AppConstants;
import com.obrerix.joytrip.bean.LocalFileBean;
import com.obrerix.joytrip.bean.LocalFileItemBean;
import com.obrerix.joytrip.ui.album.local.LocalFileBrowseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Adapter positions index targetDataList only; realDataSetIndex, not the position, identifies a
 * file across both lists and is what the browser receives as its current position.
 */
class PhoneFileListAdapter extends RecyclerView.Adapter
{
    /**
     * These are the values of LocalFileItemBean.itemType. getItemViewType returns that field
     * as-is, so any value other than VIEW_TYPE_GROUP gets the file layout and is bound as a file.
     */
    public static final int VIEW_TYPE_GROUP = 1;
    public static final int VIEW_TYPE_ITEM = 2;
    /**
     * Starts as LIST while targetDataList is still its own empty list, so nothing appears until
     * setLayoutState runs after the lists have been set.
     */
    private LayoutState layoutState;
    /**
     * When true, check boxes are shown and taps toggle checks instead of opening the browser;
     * switching it off clears every check.
     */
    private boolean editMode = false;


    private final Context context;
    private final String fileType;
    private final OnListViewItemClickListener listener;
    /**
     * Points at dataList or pureDataList itself rather than a copy, so changes made through it
     * land in that list.
     */
    private ArrayList<LocalFileItemBean> targetDataList;
    /**
     * Grouped list: group header entries are interleaved with file entries, which is why loops
     * over it test itemType before reading localFileBean.
     */
    private ArrayList<LocalFileItemBean> dataList;
    /**
     * Files only: every entry here is read for localFileBean without an itemType check.
     */
    private ArrayList<LocalFileItemBean> pureDataList;

    public PhoneFileListAdapter(Context context, String fileType, OnListViewItemClickListener listener)
    {
        this.context = context;
        this.fileType = fileType;
        this.listener = listener;
        targetDataList = new ArrayList<>();
        dataList = new ArrayList<>();
        pureDataList = new ArrayList<>();
        layoutState = LayoutState.LIST;
    }

    public class GroupHolder extends RecyclerView.ViewHolder
    {
        public TextView groupName;

        public GroupHolder(View itemView)
        {
            super(itemView);
            groupName = itemView.findViewById(R.id.group_name);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbnail;
        public ImageView playIcon;
        public ImageView checkBox;

        public ItemHolder(View itemView)
        {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            checkBox = itemView.findViewById(R.id.checkBox);
            playIcon = itemView.findViewById(R.id.play_icon);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Group entries get the header layout; everything else gets the grid cell with thumbnail,
        // play icon and check box.
        if (viewType == VIEW_TYPE_GROUP)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_expandable_listview, parent, false);
            return new GroupHolder(view);
        }
        else
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_phone_file_gridview, parent, false);
            return new ItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {
        int itemType = getItemViewType(position);
        if (itemType == VIEW_TYPE_GROUP)
        {
            GroupHolder groupHolder = (GroupHolder) holder;
            groupHolder.groupName.setText(targetDataList.get(position).itemName);
        }
        else
        {
            final ItemHolder itemHolder = (ItemHolder) holder;
            final LocalFileBean localFileBean = targetDataList.get(position).localFileBean;
            // Glide loads the file's content URI into the thumbnail, showing the launcher icon
            // until it arrives; centerInside keeps the whole image inside the view.
            Glide.with(context).load(targetDataList.get(position).localFileBean.contentUri).centerInside().placeholder(R.mipmap.ic_launcher).into(itemHolder.thumbnail);
            // The play icon is hidden when localFileBean.fileType is 0 and shown for any other
            // value.
            itemHolder.playIcon.setVisibility(localFileBean.fileType == 0 ? View.INVISIBLE : View.VISIBLE);

            // The check box drawable is switched by level: 1 when checked, 0 when not.
            itemHolder.checkBox.setImageLevel(localFileBean.isChecked ? 1 : 0);
            itemHolder.checkBox.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
            itemHolder.thumbnail.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Looks up the entry at the position captured when this holder was bound.
                    LocalFileItemBean clickItemBean = targetDataList.get(position);
                    if (clickItemBean.itemType == VIEW_TYPE_ITEM)
                    {
                        if (isEditMode())
                        {
                            clickItemBean.localFileBean.isChecked = !clickItemBean.localFileBean.isChecked;
                            notifyItemChanged(position);
                            // In LIST state the tapped entry comes from dataList, so the new state
                            // is copied into pureDataList; otherwise it is copied into dataList.
                            // Every entry with the same realDataSetIndex gets the same value.
                            if (layoutState == LayoutState.LIST)
                            {
                                for(LocalFileItemBean localFileItemBean : pureDataList)
                                {
                                    if(localFileItemBean.realDataSetIndex == clickItemBean.realDataSetIndex)
                                    {
                                        localFileItemBean.localFileBean.isChecked = clickItemBean.localFileBean.isChecked;
                                    }
                                }
                            }else
                            {
                                for(LocalFileItemBean localFileItemBean : dataList)
                                {
                                    if(localFileItemBean.realDataSetIndex == clickItemBean.realDataSetIndex)
                                    {
                                        localFileItemBean.localFileBean.isChecked = clickItemBean.localFileBean.isChecked;
                                    }
                                }
                            }
                            if (listener != null)
                            {
                                // Counts checked files in targetDataList only, so group headers
                                // never add to the number.
                                listener.selectedNumber(getSelectedItem().size());
                            }
                        }
                        else
                        {
                            Intent intent = new Intent(context, LocalFileBrowseActivity.class);
                            intent.putExtra(AppConstants.FILE_TYPE, fileType);
                            // The real index skips headers: for [group, file 0, file 1, group,
                            // file 2], tapping position 4 passes 2.
                            intent.putExtra(AppConstants.BUNDLE_CURRENT_POSITION, clickItemBean.realDataSetIndex);
                            context.startActivity(intent);


                        }
                    }
                }
            });
            itemHolder.thumbnail.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    // Nothing happens without a listener, yet true is returned either way, which
                    // consumes the press so no ordinary click follows it.
                    if (listener != null)
                    {
                        LocalFileItemBean clickItemBean = targetDataList.get(position);
                        if (clickItemBean.itemType == VIEW_TYPE_ITEM)
                        {
                            listener.onItemLongClick(v, position, clickItemBean.localFileBean.isChecked);
                        }
                        if (!isEditMode())
                        {
                            changeEditMode();
                            // performClick runs the click listener above, now in edit mode, so it
                            // toggles the pressed file's check and reports the new count.
                            itemHolder.thumbnail.performClick();
                        }
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        // Returns 0 when the list is null.
        return targetDataList == null ? 0 : targetDataList.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return targetDataList.get(position).itemType;
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so it changes whenever entries shift.
        return position;
    }

    /**
     * Callbacks to the hosting screen; selectedNumber receives the count of checked files after
     * each change.
     */
    public interface OnListViewItemClickListener
    {
        void onItemClick(View view, int index, Object o);

        void onItemLongClick(View view, int index, Object o);

        void selectedNumber(int number);
    }

    /**
     * Checks every file in both lists so the marks survive a switch of layout state.
     */
    public void selectAll()
    {
        for (LocalFileItemBean localFileItemBean : dataList)
        {
            if (localFileItemBean.itemType == VIEW_TYPE_ITEM && !localFileItemBean.localFileBean.isChecked)
            {
                localFileItemBean.localFileBean.isChecked = true;
            }
        }
        for (LocalFileItemBean localFileItemBean : pureDataList)
        {
           if(!localFileItemBean.localFileBean.isChecked)
           {
               localFileItemBean.localFileBean.isChecked = true;
           }
        }
        if (listener != null)
        {
            // Reports pureDataList's size because every entry there is a file: with 3 groups and
            // 10 files, dataList has 13 entries and 10 is reported.
            listener.selectedNumber(pureDataList.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every file's check in both lists and reports a count of 0.
     */
    public void unSelectAll()
    {
        for (LocalFileItemBean localFileItemBean : dataList)
        {
            if (localFileItemBean.itemType == VIEW_TYPE_ITEM && localFileItemBean.localFileBean.isChecked)
            {
                localFileItemBean.localFileBean.isChecked = false;
            }
        }
        for (LocalFileItemBean localFileItemBean : pureDataList)
        {
            if(localFileItemBean.localFileBean.isChecked)
            {
                localFileItemBean.localFileBean.isChecked = false;
            }
        }
        if (listener != null)
        {
            listener.selectedNumber(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new list on each call, holding the checked file entries of the shown list in
     * display order.
     */
    public ArrayList<LocalFileItemBean> getSelectedItem()
    {
        ArrayList<LocalFileItemBean> checkedPaths = new ArrayList<>();
        for (LocalFileItemBean localFileItemBean : targetDataList)
        {
            if (localFileItemBean.itemType == VIEW_TYPE_ITEM && localFileItemBean.localFileBean.isChecked)
            {
                checkedPaths.add(localFileItemBean);
            }
        }
        return checkedPaths;
    }

    /**
     * Removes at most the first file entry whose path matches; TextUtils.equals treats two nulls
     * as equal. Only the shown list changes, and group headers stay in place.
     */
    public void remove(String filePath)
    {
        Iterator<LocalFileItemBean> it = targetDataList.iterator();
        while (it.hasNext())
        {
            LocalFileItemBean localFileItemBean = it.next();
            if (localFileItemBean.itemType != VIEW_TYPE_GROUP && TextUtils.equals(filePath, localFileItemBean.localFileBean.filePath))
            {
                it.remove();
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Re-points targetDataList and redraws everything; checks made in either state are already
     * mirrored, so they carry across the switch.
     */
    public void setLayoutState(LayoutState layoutState)
    {
        this.layoutState = layoutState;
        if(layoutState ==LayoutState.LIST)
        {
            targetDataList = dataList;
        }else
        {
            targetDataList = pureDataList;
        }
        notifyDataSetChanged();
    }

    /**
     * Only stores the reference; the new list is shown once setLayoutState(LIST) points
     * targetDataList at it.
     */
    public void setLocalFileList(ArrayList<LocalFileItemBean> list)
    {
        dataList = list;
    }
    public void setPureLocalFileList(ArrayList<LocalFileItemBean> list)
    {
        pureDataList = list;
    }

    public boolean isEditMode()
    {
        return editMode;
    }

    /**
     * Entering edit mode keeps existing checks; leaving it clears them in both lists. The listener
     * is not told about the cleared count here.
     */
    public void changeEditMode()
    {
        editMode = !editMode;
        if(!editMode)
        {
            for (LocalFileItemBean localFileItemBean : dataList)
            {
                if (localFileItemBean.itemType == VIEW_TYPE_ITEM && localFileItemBean.localFileBean.isChecked)
                {
                    localFileItemBean.localFileBean.isChecked = false;
                }
            }
            for (LocalFileItemBean localFileItemBean : pureDataList)
            {
                if(localFileItemBean.localFileBean.isChecked)
                {
                    localFileItemBean.localFileBean.isChecked = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A header index falls through to the entry after it: for [group, file 0, group, file 1],
     * index 2 returns 1. A header in the last position makes index + 1 go past the end and throws
     * IndexOutOfBoundsException.
     */
    public int getNearestItemIndex(int index)
    {
        LocalFileItemBean clickItemBean = targetDataList.get(index);
        int realIndex;
        if (clickItemBean.itemType == VIEW_TYPE_ITEM)
        {
            realIndex = clickItemBean.realDataSetIndex;
        }else
        {
            clickItemBean = targetDataList.get(index+1);
            realIndex = clickItemBean.realDataSetIndex;
        }
        return realIndex;
    }

    /**
     * %tF formats the millisecond timestamp as an ISO 8601 year-month-day date.
     */
    private String dateFormat(long date)
    {
        return String.format("%tF", new Date(date));
    }
}
