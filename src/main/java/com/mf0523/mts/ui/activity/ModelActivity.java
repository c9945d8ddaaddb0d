/*
 * Lists saved route templates taken from the local database. The adapter and list view are set up
 * in initViews, and then onCreate runs initData. initData reads every RouteModel row and parses
 * its JSON content into a ModelEntity. It then shows the data, or switches the status layout to
 * its empty state. Tapping an item opens a dialog for using that template.
 */
package com.mf0523.mts.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.ganxin.library.LoadDataLayout;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.mf0523.mts.R;
import com.mf0523.mts.entity.ModelEntity;
import com.mf0523.mts.entity.db.RouteModel;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.support.base.adapter.MTSAdapter;
import com.mf0523.mts.support.base.adapter.MTSViewHolder;
import com.mf0523.mts.support.utils.MTSDialogHelper;
import com.mf0523.mts.support.widget.MTSTitleBar;
import com.mf0523.mts.ui.viewholder.ModelViewHolder;

import java.util.ArrayList;
import java.util.List;

import me.happy.easydb.SQLiteDB;

public class ModelActivity extends MTSBaseActivity implements MTSAdapter.OnItemClickListener {


    @BindView(R.id.title)
    MTSTitleBar mTitle;
    @BindView(R.id.recycleview)
    XRecyclerView mRecycleview;
    @BindView(R.id.data_layout)
    LoadDataLayout mDataLayout;

    /**
     * Created in initViews, so initData must not run before it exists.
     */
    private MTSAdapter<ModelEntity> mAdapter;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_model;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {
        mTitle.setTitle("模版");
        mTitle.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new MTSAdapter<ModelEntity>() {
            @Override
            public MTSViewHolder<ModelEntity> createViewHolder(int type) {
                return new ModelViewHolder();
            }
        };
        mAdapter.setOnItemClickListener(this);
        // A vertical, non-reversed linear layout gives a plain top-to-bottom list.
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecycleview.setLayoutManager(manager);
        mRecycleview.setAdapter(mAdapter);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData uses mDataLayout and mAdapter, so it has to run after super.onCreate has
        // prepared them.
        initData();
    }

    private void initData() {
        // The layout shows its loading state first and leaves it only through one of the two
        // branches below.
        mDataLayout.setStatus(LoadDataLayout.LOADING);
        List<RouteModel> dbModels = SQLiteDB.getInstance().queryList(RouteModel.class);
        // A null result and an empty list both lead to the EMPTY state. For example, zero saved
        // rows means no Gson parsing and no adapter update.
        if(null!=dbModels&&dbModels.size()>0){
            Gson gson = new Gson();
            for(RouteModel model:dbModels){
                // Each row's content column holds one template serialized as JSON. Gson rebuilds a
                // ModelEntity from it field by field.
                ModelEntity entity = gson.fromJson(model.content,ModelEntity.class);
                // Appends to the shared models list rather than replacing it, so each call to
                // initData adds its rows after any already present.
                models.add(entity);
            }
            mAdapter.setDatas(models);
            mDataLayout.setStatus(LoadDataLayout.SUCCESS);
        }else {
            mDataLayout.setStatus(LoadDataLayout.EMPTY);
        }
    }

    /**
     * The field initializer runs when the object is constructed, so the list already exists when
     * initData runs from onCreate, even though it is declared below it.
     */
    List<ModelEntity> models = new ArrayList<>();
    @Override
    public void onItemClick(View view, int position, Object data) {
        // The click data is the bound list item, which is always a ModelEntity, so the cast
        // matches what the adapter holds.
        MTSDialogHelper.showUseModelDialog(this,(ModelEntity)data);
    }
}
