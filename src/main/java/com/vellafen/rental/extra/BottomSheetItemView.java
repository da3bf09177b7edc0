/*
 * Row view for a bottom sheet list: it inflates the item layout into itself, binds its single
 * TextView, and shows the title of each BottomDialogItemModel the adapter binds to it.
 */
package com.vellafen.rental.extra;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellafen.rental.R;
import com.vellafen.rental.base.BaseRecyclerAdapter;
import com.vellafen.rental.net.model.BottomDialogItemModel;

public class BottomSheetItemView extends LinearLayout implements BaseRecyclerAdapter.BaseRecyclerItem<BottomDialogItemModel> {


    @BindView(R.id.text_item_bottom_sheet)
    TextView textView;
    private Context context;


    public BottomSheetItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    @Override
    public void setInfo(BottomDialogItemModel dataBean, int index, int count) {
        textView.setText(dataBean.getTitle());
    }

    private void initView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        // ButterKnife.bind must follow the inflate, since textView is looked up among the children
        // that the inflate adds.
        View.inflate(getContext(), R.layout.item_bottom_sheet_dialog, this);
        ButterKnife.bind(this);
    }
}
