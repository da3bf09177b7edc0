/*
 * Generic RecyclerView adapter that holds a list of items and hands all per-type work to a
 * listener. The listener picks each position's view type, builds a view for that type, and
 * receives clicks and long presses together with the item and its position. Each built view must
 * be both a View and a BaseRecyclerItem, because the holder casts it to both and calls setInfo on
 * bind.
 */
package com.vellafen.rental.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BaseRecyclerAdapter<R> extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseRecyclerViewHolder> {

    private BaseRecyclerListener<R> baseRecyclerListener;
    private List<R> contentList;

    /**
     * 替换列表数据并刷新
     */
    public void setContentList(List<R> list) {
        // Keeps the given list object itself rather than a copy; null is allowed and shows as an
        // empty list.
        contentList = list;
        notifyDataSetChanged();
    }
    /**
     * 向列表中追加元素并刷新
     */
    public void addContentList(List<R> list) {
        if(contentList == null){
            // The first append adopts the caller's list object, so later appends add into that
            // same object.
            contentList = list;
        }else{
            contentList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public BaseRecyclerAdapter(BaseRecyclerListener<R>  baseRecyclerListener) {
        this.baseRecyclerListener = baseRecyclerListener;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerItem<R> view = baseRecyclerListener.initiateView(parent.getContext(), viewType);
        return new BaseRecyclerViewHolder((View) view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        Log.i("position",position + "ItemCount:" + getItemCount());
        // The total count is passed so an item can tell where it sits, for example that it is the
        // last row when index equals count minus one.
        holder.item.setInfo(contentList.get(position), position, contentList.size());
    }



    @Override
    public int getItemViewType(int position) {
        // The value returned here comes back to initiateView as its index argument, so a listener
        // returning 1 for header rows gets initiateView(context, 1) for those rows.
        return  baseRecyclerListener.initiateType(contentList.get(position),position);
    }

    @Override
    public int getItemCount() {
        // A null list, before any set or add, reports zero items, so nothing is bound or indexed.
        return contentList == null ? 0 : contentList.size();
    }


    public interface  BaseRecyclerListener<T> {
        BaseRecyclerItem<T> initiateView(Context context, int index);
        void onItemClick(T object, int index);
        void onItemLongClick(T object, int index);
        int initiateType(T object, int index);
    }

    public interface  BaseRecyclerItem<T> {
        void setInfo(T object, int index, int count);
    }


    class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder{
        BaseRecyclerItem<T> item;
        BaseRecyclerViewHolder(final View  itemView) {
            super(itemView);
            item =  (BaseRecyclerItem<T> ) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("******totalLength",contentList.size()+"");
                    Log.i("******currentIndex",getAdapterPosition()+"");
                    // getAdapterPosition is -1 (NO_POSITION) while the item is being removed or
                    // awaits layout, so the click is only logged instead of indexing the list with
                    // -1.
                    if(getAdapterPosition()<0){
                        Log.i("******loading","加载中");

                    }else{
                        baseRecyclerListener.onItemClick(contentList.get(getAdapterPosition()),getAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 条目尚未就绪时不分发长按事件
                    if(getAdapterPosition()<0){
                        // Returning true consumes the long press even when it is not dispatched,
                        // so no ordinary click follows it.
                        return true;
                    }
                    baseRecyclerListener.onItemLongClick(contentList.get(getAdapterPosition()),getAdapterPosition());
                    return true;
                }
            });
        }
    }


}
