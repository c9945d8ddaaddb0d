/*
 * RecyclerView adapter that lays registered header holders, then data items, then footer holders
 * into one list. A position is placed in a section by comparing it with the header count and the
 * header-plus-data count. getItemViewType packs the section into the low byte and a header or
 * footer index above it, and onCreateViewHolder unpacks this to fetch the registered holder. Item
 * holders come from the subclass's createViewHolder. Clicks and long presses report positions
 * within the data list, after the header count is taken away.
 */
package com.mf0523.mts.support.base.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：封装的adapter
 */
public abstract class MTSAdapter<T> extends RecyclerView.Adapter {
    /**
     * onCreateViewHolder compares only viewType & 0xFF with these codes, so each must stay below
     * 256.
     */
    public static  final int TYPE_HEADER = 10;//体头
    public static final int TYPE_FOOTER = 11;//脚头
    public static final int TYPE_NORMAL = 12;//普通条目

    private static final int DEFAULT_DELAY = 0;//默认不延时

    /**
     * May be null; getItemCount then returns 0, even when headers or footers are registered.
     */
    private List<T> mDatas;//数据源

    /**
     * Instances, not layouts: each header becomes the holder of exactly one row.
     */
    private List<MTSViewHolder> mHeader=new ArrayList<MTSViewHolder>();//体头holder
    private List<MTSViewHolder> mFooter = new ArrayList<MTSViewHolder>();//脚头holder
    private MTSAdapter.OnItemClickListener mOnItemClickListener;//点击回调
    private OnItemLongClickListener mOnItemLongClickListener;//长按回调

    /**
     * Milliseconds. Even 0 posts the click to a later pass of the message loop rather than calling
     * the listener inline.
     */
    private int mClickDelay = DEFAULT_DELAY;//点击事件延时

    public MTSAdapter(){}

    public MTSAdapter(List<T> datas){
        mDatas=datas;
    }

    /**
     * 调整点击事件延时（毫秒）
     */
    public void setClickDelay(int clickDelay) {
        mClickDelay = clickDelay;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers and 3 items, positions 0-1 are headers, 2-4 items, 5 onward footers. A
        // header's or footer's index rides above the low byte, so each one has its own view type.
        if(position < mHeader.size()){
            // The second header, index 1, gives 10 + (1 << 8) = 266.
            return TYPE_HEADER + (position << 8);
        }
        if(position < mHeader.size()+mDatas.size()){
            return TYPE_NORMAL;
        }
        // With 2 headers and 3 items, position 6 is footer 6 - 2 - 3 = 1, giving 11 + 256 = 267.
        return TYPE_FOOTER + ((position - mHeader.size() - mDatas.size()) << 8);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        MTSViewHolder baseViewHolder;

        // For 266, the low byte 10 selects the header branch and 266 >> 8 = 1 picks
        // mHeader.get(1).
        switch (viewType & 0xFF){
            case TYPE_HEADER:
                baseViewHolder=mHeader.get(viewType >> 8);
                holder=new ViewHolder(parent,baseViewHolder,baseViewHolder.getDataBindingRoot(parent.getContext(),parent));
                break;
            case TYPE_FOOTER:
                baseViewHolder=mFooter.get(viewType >> 8);
                holder=new ViewHolder(parent,baseViewHolder,baseViewHolder.getDataBindingRoot(parent.getContext(),parent));
                break;
            default:
                // Every item reports TYPE_NORMAL, so the subclass always receives 12 here. The
                // instance it returns is bound to this one new row view.
                baseViewHolder=createViewHolder(viewType);
                holder=new ViewHolder(parent,baseViewHolder,baseViewHolder.getDataBindingRoot(parent.getContext(),parent));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Headers get no data, only their own index.
        if(position < mHeader.size()){
            ((ViewHolder)holder).baseViewHolder.updateView(null,position);
        }else if(position < mHeader.size()+mDatas.size()){

            // Listeners are set again on every bind, because a recycled row may now show a
            // different item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        //使用ViewHolder.itemView.postDelayed保证按钮防抖
                        holder.itemView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //防止用户在延时的过程中删除列表元素
                                int realPosition = holder.getAdapterPosition();
                                // getAdapterPosition is -1 when the row was removed or is awaiting
                                // layout, and the click is then dropped. With 2 headers, adapter
                                // position 3 is reported as item 1.
                                if(realPosition >= 0){
                                    mOnItemClickListener.onItemClick(holder.itemView,realPosition-mHeader.size(),mDatas.get(realPosition - mHeader.size()) );
                                }

                            }
                        },mClickDelay);

                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mOnItemLongClickListener!=null){
                        int realPosition=holder.getAdapterPosition();//防止用户在延时的过程中删除列表元素
                        if(realPosition >= 0){
                            return mOnItemLongClickListener.onItemLongClick(holder.itemView,realPosition-mHeader.size());
                        }
                    }
                    // Unless the listener consumes it, a normal click still fires after a long press.
                    return false;
                }
            });

            ((ViewHolder)holder).baseViewHolder.updateView(mDatas.get(position - mHeader.size()),position - mHeader.size());
        }else{
            ((ViewHolder)holder).baseViewHolder.updateView(null,position-mHeader.size()-mDatas.size());
        }
    }

    @Override
    public int getItemCount() {
        // Headers and footers are counted only once mDatas is non-null.
        return mDatas==null ? 0 : mDatas.size()+mHeader.size()+mFooter.size();
    }


    /**
     *
     * 说明：ViewHolder
     */
    private static class ViewHolder extends RecyclerView.ViewHolder{
        public MTSViewHolder baseViewHolder ;

        /**
         * Uses the data-binding root when given; otherwise it inflates the holder's layout without
         * attaching it, since RecyclerView attaches rows itself.
         */
        public ViewHolder(ViewGroup parent, MTSViewHolder mtsViewHolder, View root) {
            super(root==null ? LayoutInflater.from(parent.getContext()).inflate(mtsViewHolder.getLayoutResId(),parent,false) : root);
            baseViewHolder = mtsViewHolder;
            // Runs after super(), so itemView is already set.
            baseViewHolder.bindView(itemView);
        }

        public MTSViewHolder getViewHolder(){
            return baseViewHolder;
        }
    }

    /**
     *
     * 说明：点击回调
     */
    public interface OnItemClickListener{
        /**
         * position indexes the data list and object is the item at that index.
         */
        void onItemClick(View itemView, int position, Object object);
    }

    /**
     *
     * 说明：长按回调
     */
    public interface OnItemLongClickListener{
        boolean onItemLongClick(View itemView, int position);
    }


    /**
     * Replaces the list and rebinds every row; null hides all rows.
     */
    public void setDatas(List<T> datas){
        mDatas=datas;
        notifyDataSetChanged();
    }


    public int getHeaderSize(){
        return mHeader.size();
    }


    public int getFooterSize(){
        return mFooter.size();
    }


    public abstract MTSViewHolder<T> createViewHolder(int viewType);


    /**
     * Adding or removing a header or footer does not notify the view, so the change shows only
     * after a later notify. Removing one also shifts the indices, and so the view types, of those
     * after it.
     */
    public void addHeader(MTSViewHolder baseViewHolder){
        mHeader.add(baseViewHolder);
    }


    public void addFooter(MTSViewHolder baseViewHolder){
        mFooter.add(baseViewHolder);
    }


    public void removeHeader(MTSViewHolder baseViewHolder){
        mHeader.remove(baseViewHolder);
    }


    public void removeFooter(MTSViewHolder baseViewHolder){
        mFooter.remove(baseViewHolder);
    }


    /**
     * Takes an adapter position; with 2 headers, position 2 returns item 0. Header and footer
     * positions return null.
     */
    public T getItem(int position){
        position -= mHeader.size();

        if(position >= 0 && position < mDatas.size()){
            return mDatas.get(position);
        }else{
            return null;
        }
    }


    /**
     * With spanCount 3, headers and footers fill the full row of 3 cells, and each item takes 1
     * cell.
     */
    public GridLayoutManager.SpanSizeLookup createSpanSizeLookup(final int spanCount) {
        return new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                if (position < mHeader.size()) {
                    return spanCount;
                }

                if (position < mDatas.size() + mHeader.size()) {
                    return 1;
                }

                return spanCount;
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener=onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener=onItemLongClickListener;
    }
}
