/*
 * Shows every task held by the okserver download manager in a list, newest first, with per-row
 * sizes, progress, status and one action button whose meaning follows the task state. The adapter
 * binds each row by pairing a DownloadInfo with the RecordBean cached under its task key. It then
 * attaches a fresh DownloadTaskListener tagged with that row's holder, so library callbacks
 * refresh that row and the system notification. A manage toggle turns every row's button into a
 * delete button, which opens a shared confirmation dialog that removes the task, drops it from the
 * list and deletes the local file. On destroy the fragment detaches its listeners and sets a flag
 * that stops late callbacks from rebinding rows.
 */
package com.quavizo.btgame.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;
import com.lzy.okserver.task.ExecutorWithListener;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.model.DownloadNotifier;
import com.quavizo.btgame.model.record.RecordBean;
import com.quavizo.btgame.notification.DownloadNotificationHelper;
import com.quavizo.btgame.util.LayoutInflaterHelper;
import com.quavizo.btgame.util.PackageUtils;
import com.quavizo.btgame.util.ToastHelper;
import com.quavizo.btgame.util.common.DensityUtil;
import com.quavizo.btgame.util.common.FileUtil;
import com.quavizo.btgame.util.common.ScreenUtils;
import com.quavizo.btgame.image.GlideHelper;
import com.quavizo.btgame.widget.CenterDialog;

import java.io.File;
import java.util.List;

public class DownloadManagerFragment extends BaseFragment implements ExecutorWithListener.OnAllTaskEndListener {

    @BindView(R.id.tv_manager)
    TextView tvManager;
    @BindView(R.id.recyclerView) RecyclerView downloadRecyclerView;
    @BindView(R.id.iv_no_data)
    ImageView iv_no_data;
    @BindView(R.id.layout_no_data)
    View layoutNoData;
    /**
     * Created in initList; setEmptyImage reads its item count, so initList must run before any
     * call to setEmptyImage.
     */
    DownloadAdapter downloadAdapter;
    private DownloadManager downloadManager;
    /**
     * Task list taken from the download manager in bindView; the adapter reads it from the end,
     * and removeInfo removes entries from it directly.
     */
    private List<DownloadInfo> allTask;
    /**
     * Built on the first delete request and reused for every later one.
     */
    private CenterDialog deleteDialog;
    /**
     * When true, refreshState paints each row's button as a delete button and onClick opens the
     * delete dialog instead of acting on the task.
     */
    private boolean isManager = false;
    /**
     * Set at the end of onDestroy; bindBean checks it so a callback arriving after destruction
     * does not load images or set text on the dead views.
     */
    private boolean isDestroy = false;

    @OnClick(R.id.tv_manager)
    public void manager(){
        // Redrawing all rows is needed because refreshState decides each button's look from this
        // flag.
        isManager = !isManager;
        tvManager.setText(isManager ? "取消" : "管理");
        downloadAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("我的下载");
        // The task list must be loaded before initList, because the adapter counts it; the
        // executor listener added here is removed in onDestroy.
        downloadManager = DownloadService.getDownloadManager();
        allTask = downloadManager.getAllTask();
        downloadManager.getThreadPool().getExecutor().addOnAllTaskEndListener(this);
        initList();
        DownloadNotifier.getInstance().notifyChanged(2);
    }

    private void initList() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(_mActivity);
        downloadRecyclerView.setLayoutManager(mLinearLayoutManager);
        downloadAdapter = new DownloadAdapter(_mActivity);
        downloadRecyclerView.setAdapter(downloadAdapter);
        setEmptyImage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only listeners of this fragment's own type are cleared, leaving any other listener on a
        // task untouched, so the library stops calling back into rows of the destroyed view.
        downloadManager.getThreadPool().getExecutor().removeOnAllTaskEndListener(this);
        if (allTask != null) {
            for (DownloadInfo info : allTask) {
                if (info.getListener() instanceof DownloadTaskListener) {
                    info.setListener(null);
                }
            }
        }
        isDestroy = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on resume makes finished rows check again whether their package is now
        // installed or their file still exists, for example after returning from the installer,
        // switching the button between open, install and download.
        if (downloadAdapter != null){
            downloadAdapter.notifyDataSetChanged();
        }
    }

    @Override protected String getBaseFragmentTag() {
        return "下载管理";
    }

    @Override public int getContentLayout() {
        return R.layout.fragment_download_manager;
    }

    @Override public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onAllTaskEnd() {
        // Runs when the executor reports that all its tasks have ended; one task in any state
        // other than FINISH is enough to show the partial-completion message and stop.
        for (DownloadInfo info : allTask) {
            if (info.getState() != DownloadManager.FINISH) {
                Toast.makeText(_mActivity, "所有下载线程结束，部分下载未完成", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(_mActivity, "所有下载任务完成", Toast.LENGTH_SHORT).show();
    }

    /**
     * Per-row callback from the download library; its user tag holds the DownloadItemHolder it
     * updates, and progress and finish do nothing when no tag is set.
     */
    private class DownloadTaskListener extends DownloadListener {

        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            if (getUserTag() == null) return;
            DownloadItemHolder holder = (DownloadItemHolder) getUserTag();
            holder.refreshState();

            RecordBean bean = holder.getBean();
            if (bean != null) {
                // The notification is keyed by the record id, which lets onError cancel it later;
                // with no cached record no notification is shown.
                DownloadNotificationHelper.getInstance().showDownloadProgress(_mActivity, bean.getId(),
                        bean.getTitle(), downloadInfo);
            }
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            if (getUserTag() == null) return;
            DownloadItemHolder holder = (DownloadItemHolder) getUserTag();
            // Reloads the record cached under the task key so the row gets its icon and title even
            // if the record was missing at first bind; bindBean ignores a null result.
            RecordBean cachedModel = CacheManager.getInstance()
                .getCachedModel(downloadInfo.getTaskKey());
            holder.bindBean(cachedModel);
            // Installation of the downloaded file starts as soon as the download finishes.
            PackageUtils.installApk(_mActivity, new File(downloadInfo.getTargetPath()));
        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            if (errorMsg != null) Toast.makeText(_mActivity, errorMsg, Toast.LENGTH_SHORT).show();
            RecordBean bean = ((DownloadItemHolder) getUserTag()).getBean();
            if (bean != null) {
                // Removes the progress notification that onProgress showed for this record.
                DownloadNotificationHelper.getInstance().cancelNotification(bean.getId());
            }
        }
    }

    /**
     * Adapter over allTask; it keeps no list of its own, so every change to allTask must be
     * followed by a notify call.
     */
    class DownloadAdapter extends RecyclerView.Adapter {

        Context context;

        public DownloadAdapter(Context context) {
            this.context = context;
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflaterHelper.from(_mActivity)
                .inflate(R.layout.item_download_manager, null);
            return new DownloadItemHolder(view);
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DownloadItemHolder itemHolder = (DownloadItemHolder) holder;
            // Rows run in reverse list order, so the last task appears on top: with 3 tasks,
            // position 0 reads index 2 and position 2 reads index 0.
            DownloadInfo info = allTask.get(getItemCount() - 1 - position);

            // The record is bound before the info so that refreshState, run by bindInfo, already
            // sees the record's package name when the task is finished.
            RecordBean cachedModel = CacheManager.getInstance().getCachedModel(info.getTaskKey());
            itemHolder.bindBean(cachedModel);
            itemHolder.bindInfo(info);

            //设置下载监听
            DownloadTaskListener listener = new DownloadTaskListener();
            // Each bind installs a new listener tagged with this holder, replacing the task's
            // previous listener, so callbacks for this task refresh the row now showing it.
            listener.setUserTag(holder);
            info.setListener(listener);
        }

        @Override public int getItemCount() {
            return allTask == null ? 0 : allTask.size();
        }

        /**
         * Removing from the shared list shifts every reversed position, so all rows are redrawn
         * rather than one.
         */
        public void removeInfo(DownloadInfo info){
            allTask.remove(info);
            notifyDataSetChanged();
        }
    }

    /**
     * Row holder; taskInfo and taskBean are set through bindInfo and bindBean, and refreshState
     * and onClick read taskInfo without a null check.
     */
    class DownloadItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        DownloadInfo taskInfo;
        private LinearLayout itemLayout;
        private ImageView iconView;
        private TextView nameView;
        private ProgressBar progressBar;
        private TextView progressText;
        private TextView sizeText;
        private TextView speedText;
        private TextView actionButton;
        /**
         * Record for the row; its type is used as the package name both for the installed check
         * and for launching the app.
         */
        private RecordBean taskBean;

        public DownloadItemHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_item_download);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            progressText = itemView.findViewById(R.id.tvProgress);
            progressBar = itemView.findViewById(R.id.pbProgress);
            sizeText = itemView.findViewById(R.id.downloadSize);
            speedText = itemView.findViewById(R.id.netSpeed);

            actionButton = itemView.findViewById(R.id.tv_download);
            actionButton.setOnClickListener(this);
        }

        public void bindInfo(DownloadInfo info){
            this.taskInfo = info;
            refreshState();
        }

        /**
         * Redraws sizes, status, button and progress from the task state; a state that matches
         * none of the branches keeps the previous status and button text.
         */
        public void refreshState(){
            String currentSize =
                    Formatter.formatFileSize(_mActivity, taskInfo.getDownloadLength());
            String totalSize = Formatter.formatFileSize(_mActivity, taskInfo.getTotalLength());
            sizeText.setText(currentSize + "/" + totalSize);
            if (taskInfo.getState() == DownloadManager.NONE) {
                speedText.setText("停止");
                actionButton.setText("继续");
                actionButton.setBackgroundResource(R.drawable.ic_main_circles);
                actionButton.setTextColor(_mActivity.getResources().getColor(R.color.colorPrimary));
            } else if (taskInfo.getState() == DownloadManager.PAUSE) {
                speedText.setText("暂停中");
                actionButton.setText("继续");
                actionButton.setBackgroundResource(R.drawable.ic_main_circles);
                actionButton.setTextColor(_mActivity.getResources().getColor(R.color.colorPrimary));
            } else if (taskInfo.getState() == DownloadManager.ERROR) {
                speedText.setText("下载中断");
                actionButton.setText("中断");
                actionButton.setBackgroundResource(R.drawable.ic_main_circles);
                actionButton.setTextColor(_mActivity.getResources().getColor(R.color.colorPrimary));
            } else if (taskInfo.getState() == DownloadManager.WAITING) {
                speedText.setText("等待中");
                actionButton.setText("等待");
                actionButton.setBackgroundResource(R.drawable.ic_main_circles);
                actionButton.setTextColor(_mActivity.getResources().getColor(R.color.colorPrimary));
            } else if (taskInfo.getState() == DownloadManager.FINISH) {
                // A missing record or empty type skips the installed check, so the finished task
                // falls through to the file check.
                String packageName = null;
                if (taskBean != null) {
                    packageName = taskBean.getType();
                }
                if (!TextUtils.isEmpty(packageName) && PackageUtils
                    .isPackageInstalled(_mActivity, packageName)){
                    actionButton.setText("打开");
                    speedText.setText("下载完成");
                    actionButton.setBackgroundResource(R.drawable.shape_round_gradient);
                    actionButton.setTextColor(_mActivity.getResources().getColor(R.color.white));
                }else {
                    // When the downloaded file is gone the button offers a fresh download,
                    // matching the restart branch in onClick.
                    File file = new File(taskInfo.getTargetPath());
                    if(file.exists()){
                        actionButton.setText("安装");
                        speedText.setText("下载完成");
                    }else {
                        actionButton.setText("下载");
                        speedText.setText("文件已删除");
                    }
                    actionButton.setBackgroundResource(R.drawable.shape_round_gradient);
                    actionButton.setTextColor(_mActivity.getResources().getColor(R.color.white));
                }

            } else if (taskInfo.getState() == DownloadManager.DOWNLOADING) {
                String networkSpeed =
                    Formatter.formatFileSize(_mActivity, taskInfo.getNetworkSpeed());
                speedText.setText(networkSpeed + "/s");
                actionButton.setText("暂停");
                actionButton.setBackgroundResource(R.drawable.ic_main_circles);
                actionButton.setTextColor(_mActivity.getResources().getColor(R.color.colorPrimary));
            }
            // Progress is shown with two decimals: 0.12345 times 10000 is 1234.5, which rounds to
            // 1235 and divides to 12.35%.
            progressText.setText(Math.round(taskInfo.getProgress() * 10000) * 1.f / 100 + "%");
            // The bar works in bytes rather than percent, so max and progress both come from the
            // length fields.
            progressBar.setMax((int) taskInfo.getTotalLength());
            progressBar.setProgress((int) taskInfo.getDownloadLength());

            // Manage mode is applied last so its label and colors override whatever the state
            // branch set.
            if (isManager) {
                actionButton.setText("删除");
                actionButton.setBackgroundResource(R.mipmap.ic_red_stroke);
                actionButton.setTextColor(_mActivity.getResources().getColor(R.color.color_red));
            }
        }

        public void bindBean(RecordBean bean){
            // A null record leaves the previous record, icon and title in place.
            if (bean == null){
                return;
            }
            if (isDestroy) {
                return;
            }
            this.taskBean = bean;
            GlideHelper.getInstance().loadUrlSized(bean.getUrl(),iconView);
            StringBuilder title = new StringBuilder();
            title.append(bean.getTitle());
            // A remark is appended in full-width parentheses: title A with remark B shows A（B）.
            if(!TextUtils.isEmpty(bean.getRemark())) {
                title.append("（");
                title.append(bean.getRemark());
                title.append("）");
            }
            nameView.setText(title);
        }

        public RecordBean getBean(){
            return taskBean;
        }

        @Override public void onClick(View view) {
            if (view.getId() == actionButton.getId()) {
                // In manage mode every state leads to the delete dialog for this task's url and
                // file.
                if (isManager) {
                    showDeleteDialog(taskInfo.getUrl(), taskInfo.getTargetPath());
                }else{
                    switch (taskInfo.getState()) {
                        case DownloadManager.NONE:
                        case DownloadManager.PAUSE:
                        case DownloadManager.ERROR:
                            // Stopped, paused and failed tasks are added again with their own
                            // request and listener, so the row keeps getting callbacks; the resume
                            // is handed to checkWiFiType as a callback rather than run directly.
                            checkWiFiType(() -> downloadManager.addTask(taskInfo.getUrl(), taskInfo.getRequest(),
                                taskInfo.getListener()));
                            break;
                        case DownloadManager.DOWNLOADING:
                            downloadManager.pauseTask(taskInfo.getUrl());
                            break;
                        // Finished tasks open the installed app, install from the file, or restart
                        // the download when the file is gone, following the same checks
                        // refreshState used to pick the label.
                        case DownloadManager.FINISH:
                            String packageName = null;
                            if (taskBean != null) {
                                packageName = taskBean.getType();
                            }
                            if (!TextUtils.isEmpty(packageName) && PackageUtils
                                .isPackageInstalled(_mActivity, packageName)) {
                                PackageUtils.launchApp(_mActivity, packageName);
                            } else {
                                File file = new File(taskInfo.getTargetPath());
                                if (file.exists()) {
                                    //安装
                                    PackageUtils.installApk(_mActivity, file);
                                    RecordBean cachedModel = CacheManager.getInstance().getCachedModel(
                                            taskInfo.getTaskKey());
                                    bindBean(cachedModel);
                                } else {
                                    //重新下载
                                    checkWiFiType(() -> downloadManager.restartTask(taskInfo.getUrl()));
                                }
                            }
                            break;
                    }
                    // Redraws at once so the button shows the new state; a waiting task matches no
                    // case and is only redrawn.
                    refreshState();
                }
            }
        }
    }


    /**
     * The confirm listener is set again on every call because it captures this call's url and
     * path, so the shared dialog always deletes the row that opened it.
     */
    public void showDeleteDialog(final String url, final String targetPath){
        // The dialog and its cancel button are set up only once, since cancelling needs no row
        // data; its width is the screen width minus 24dp.
        if (deleteDialog == null) {
            deleteDialog = new CenterDialog(_mActivity,
                    LayoutInflaterHelper.from(_mActivity).inflate(R.layout.layout_dialog_game_delete,null),
                    (ScreenUtils.getScreenWidth(_mActivity) - DensityUtil
                            .dp2px(_mActivity, 24f)), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            deleteDialog.setCanceledOnTouchOutside(false);

            //dialog取消按钮
            ButterKnife.findById(deleteDialog, R.id.btn_cancel).setOnClickListener(v -> {
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
            });
        }
        //dialog 确认按钮
        ButterKnife.findById(deleteDialog, R.id.btn_confirm).setOnClickListener(v -> {
            //删除当前任务
            downloadManager.removeTask(url);
            // After the manager drops the task, the entry found by url is removed from the list,
            // and setEmptyImage shows the no-data view if it was the last task.
            downloadAdapter.removeInfo(downloadManager.getDownloadInfo(url));
            setEmptyImage();

            // The local file is deleted after the task is removed; the toast appears only when
            // deleteFile reports success.
            if(FileUtil.deleteFile(targetPath)){
                ToastHelper.toUserMessage("本地文件删除成功");
            }

            if (deleteDialog != null && deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog.show();
    }

    /**
     * Shows the empty-download image when the adapter has no rows and hides the no-data layout
     * otherwise; it runs after list setup and after each deletion.
     */
    private void setEmptyImage() {
        if (downloadAdapter.getItemCount() == 0) {
            layoutNoData.setVisibility(View.VISIBLE);
            iv_no_data.setImageResource(R.mipmap.ic_no_download);
        } else {
            layoutNoData.setVisibility(View.GONE);
        }
    }

}
