/*
 * Lists the registration form's text fields, one row per BaseBean, each with a label and either a
 * plain input or a card-number input. Each holder attaches itself to both of its inputs once, when
 * it is created. It then forwards every text change and every focus gain to the single optional
 * listener. The adapter keeps the caller's list and reads it again on each bind.
 */
package com.draratra.driver95128.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draratra.driver95128.R;
import com.draratra.driver95128.beans.RegisterTypeInfoBean;

import java.util.List;

/**
 * 注册表单的文字行；type 为 card 的行用证件号输入框
 */
public class RegisterDriverEditAdapter extends RecyclerView.Adapter<RegisterDriverEditAdapter.ViewHolder> {
    private final Context context;
    private final List<RegisterTypeInfoBean.InformationBean.BaseBean> list;
    /**
     * May stay null, in which case both callbacks are skipped. Events fired before it is set are
     * not delivered later.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * 任一输入框内容变化
         */
        void editChangeLister();

        /**
         * 输入框获得焦点
         */
        void editFocusChangeLister(int position, View view);
    }

    public RegisterDriverEditAdapter(Context context, List<RegisterTypeInfoBean.InformationBean.BaseBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_register_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RegisterTypeInfoBean.InformationBean.BaseBean bean = list.get(position);
        // Only the exact string "card" picks the card input; a null or any other type gets the
        // plain one. The unused input is GONE, and def becomes the hint of whichever input is
        // shown.
        boolean card = "card".equals(bean.getType());
        holder.tv_name.setText(bean.getName());
        holder.rl_edit_card_layout.setVisibility(card ? View.VISIBLE : View.GONE);
        holder.edit_value.setVisibility(card ? View.GONE : View.VISIBLE);
        (card ? holder.edit_card_value : holder.edit_value).setHint(bean.getDef());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * One holder acts as watcher and focus listener for both of its inputs. The text callback
     * therefore cannot tell which input fired; only onFocusChange gets the view.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements TextWatcher, View.OnFocusChangeListener {
        TextView tv_name;
        EditText edit_value;
        RelativeLayout rl_edit_card_layout;
        EditText edit_card_value;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            edit_value = itemView.findViewById(R.id.edit_value);
            rl_edit_card_layout = itemView.findViewById(R.id.rl_edit_card_layout);
            edit_card_value = itemView.findViewById(R.id.edit_card_value);
            edit_value.addTextChangedListener(this);
            edit_card_value.addTextChangedListener(this);
            edit_value.setOnFocusChangeListener(this);
            edit_card_value.setOnFocusChangeListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every keystroke in any row and passes no row position or text, so the
            // listener has to read the values itself.
            if (onItemClickListener != null) {
                onItemClickListener.editChangeLister();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus is reported. The position comes from the binding at that moment
            // and is RecyclerView.NO_POSITION (-1) when the holder is not bound.
            if (hasFocus && onItemClickListener != null) {
                onItemClickListener.editFocusChangeLister(getBindingAdapterPosition(), v);
            }
        }
    }
}
