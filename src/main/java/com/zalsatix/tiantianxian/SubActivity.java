/*
 * Shows a three-column grid of GuaGuaStory records whose typeId equals the "type" extra, under a
 * header set from the "title" extra. A progress dialog covers the Bmob query and is dismissed in
 * its callback. On success, the list goes to SubjectAdapter; on error, only the dialog closes.
 * SpaceItemDecoration spaces the cells according to each one's column.
 */
package com.zalsatix.tiantianxian;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalsatix.tiantianxian.adapter.SubjectAdapter;
import com.zalsatix.tiantianxian.bean.GuaGuaStory;
import com.zalsatix.tiantianxian.utils.DensityUtil;
import com.zalsatix.tiantianxian.utils.ProgressDialog;

import java.util.List;

@Route(path = "/main/sub")
public class SubActivity extends AppCompatActivity {

    private SubjectAdapter adapter;
    private String type;
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);
        // getStringExtra returns null when the caller omits an extra, and both values are read
        // only once here.
        this.type = getIntent().getStringExtra("type");
        this.title = getIntent().getStringExtra("title");
        initView();
    }

    private void initView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubActivity.this.finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(this.title);
        RecyclerView rvSub = findViewById(R.id.rv_sub);
        rvSub.addItemDecoration(new SpaceItemDecoration());
        // The span count of 3 must match the pos % 3 in SpaceItemDecoration; changing one without
        // the other misaligns the gutters.
        rvSub.setLayoutManager(new GridLayoutManager(this, 3));
        this.adapter = new SubjectAdapter(this);
        rvSub.setAdapter(this.adapter);
        // The query starts only after the adapter field is assigned, because the callback writes
        // into it.
        getData(this.type);
    }

    private void getData(String typeId) {
        final AlertDialog dialog = ProgressDialog.getInstance().create(SubActivity.this);
        dialog.show();
        BmobQuery<GuaGuaStory> query = new BmobQuery<>();
        query.addWhereEqualTo("typeId", typeId);
        query.findObjects(new FindListener<GuaGuaStory>() {
            @Override
            public void done(List<GuaGuaStory> list, BmobException e) {
                // Dismissal happens on both success and failure, and the isShowing check skips a
                // dialog that is already closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // On error, setData is not called, so the grid keeps its earlier contents, which
                // is empty on first load.
                if (e == null) {
                    adapter.setData(list);
                }
            }
        });
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // For a view that is being removed, this can be NO_POSITION (-1). Since -1 % 3 is -1
            // in Java, such a view hits the default branch and gets top spacing only.
            int pos = parent.getChildAdapterPosition(view);
            outRect.top = DensityUtil.dp2px(SubActivity.this,6);
            // The outer edges get 6 dp and the inner edges 3 dp, so two neighbours sum to a 6 dp
            // gap that matches the margins. For example, position 4 gives 4 % 3 = 1, the middle
            // column, with 3 dp on each side.
            switch (pos % 3) {
                case 0:
                    outRect.left =  DensityUtil.dp2px(SubActivity.this,6);
                    outRect.right = DensityUtil.dp2px(SubActivity.this,3);
                    break;
                case 1:
                    outRect.left = DensityUtil.dp2px(SubActivity.this,3);
                    outRect.right = DensityUtil.dp2px(SubActivity.this,3);
                    break;
                case 2:
                    outRect.left = DensityUtil.dp2px(SubActivity.this,3);
                    outRect.right = DensityUtil.dp2px(SubActivity.this,6);
                    break;
                default:
                    break;
            }
        }
    }
}
