/*
 * Lists the registration form's photo slots, one row per ImageBean showing its name. A tap on a
 * row goes to an optional listener with the row view and its position. The listener is attached
 * once per holder, so binding only sets the label.
 */
package com.draratra.driver95128.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draratra.driver95128.R;
import com.draratra.driver95128.beans.RegisterTypeInfoBean;
import com.draratra.driver95128.utils.MyClickListener;

import java.util.List;

/**
 * 注册表单的照片位；iv_img_add 显示时表示还没有照片
 */
public class RegisterDriverImgAdapter extends RecyclerView.Adapter<RegisterDriverImgAdapter.ViewHolder> {
    private final Context context;
    private final List<RegisterTypeInfoBean.InformationBean.ImageBean> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onImgClick(View view, int postion);
    }

    public RegisterDriverImgAdapter(Context context, List<RegisterTypeInfoBean.InformationBean.ImageBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_register_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the name is bound; nothing else in the row changes on rebind.
        holder.tv_img_name.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_img_name;

        ViewHolder(View itemView) {
            super(itemView);
            tv_img_name = itemView.findViewById(R.id.tv_img_name);
            itemView.setOnClickListener(new MyClickListener() {
                @Override
                protected void onclick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read at tap time, so a recycled holder reports the row
                        // it now shows, or RecyclerView.NO_POSITION (-1) if it is unbound. With no
                        // listener set, the tap is dropped.
                        onItemClickListener.onImgClick(v, getBindingAdapterPosition());
                    }
                }
            });
        }
    }
}
