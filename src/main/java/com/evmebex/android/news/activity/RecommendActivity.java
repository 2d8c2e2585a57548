/*
 * Shows the current user's recommended users and groups, twenty at a time. On create, a background
 * MyThread reads the first page from the local store and posts it to MessageHandler, which fills
 * the adapter on the main thread and switches between the list and the empty view. Later pages are
 * requested from the presenter in onLoadMore and arrive in notifyData. Tapping an item opens a
 * single chat, a group chat, a join screen or a join request, depending on the item's type and
 * status and the user's group role. Unread entries under "lyg_recommend" are cleared on entry and
 * exit.
 */
package com.evmebex.android.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.services.entitys.StrangerEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.events.tag.EventRefreshRecommendList;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.UnreadMsgEntityManager;
import com.evmebex.android.im.activity.GroupChatActivity;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.news.RecommendUtils;
import com.evmebex.android.news.adapter.RecommendAdapter;
import com.evmebex.android.news.bean.DBRecommend;
import com.evmebex.android.news.contract.RecommendContract;
import com.evmebex.android.news.presenter.RecommendPresenter;
import com.evmebex.android.regroup.activity.JoinGroupActivity;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.listener.OnItemClickListener;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CommonListDialog;
import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;
import com.evmebex.android.widget.PullAndRefresh.PullableRecycleView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseMvpActivity<RecommendContract.View,RecommendContract.Presenter>
    implements RecommendContract.View,View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

  @BindView(R.id.recommend_all_TB)
  TitleBar mTitleBar;
  @BindView(R.id.state_tv)
  TextView mStateTv;
  @BindView(R.id.pull_icon)
  ImageView mPullIcon;
  @BindView(R.id.refreshing_icon)
  ImageView mRefreshingIcon;
  @BindView(R.id.head_view)
  RelativeLayout mHeadView;
  @BindView(R.id.recommend_view)
  PullableRecycleView mRecommendView;
  @BindView(R.id.loadstate_tv)
  TextView mLoadstateTv;
  @BindView(R.id.loading_icon)
  ProgressBar mLoadingIcon;
  @BindView(R.id.loadmore_view)
  LinearLayout mLoadmoreView;
  @BindView(R.id.refresh_content)
  PullToRefreshLayout mRefreshContent;
  @BindView(R.id.img_empty)
  ImageView mImgEmpty;
  @BindView(R.id.txt_no_recommend)
  TextView mTxtNoRecommend;
  @BindView(R.id.no_recommend_view)
  RelativeLayout mNoRecommendView;

  private static final String TAG = RecommendActivity.class.getSimpleName();

  private LinearLayoutManager layoutManager;

  /**
   * The only Message.what value MyThread sends and MessageHandler handles.
   */
  private static final int MSG_REFRESH_LIST = 1;//刷新推荐列表消息
  private RecommendAdapter mRecommendAdapter;

  /**
   * Created in onCreate before MyThread starts and set to null in onDestroy, so the thread's null
   * check skips posting once the screen is gone.
   */
  private MessageHandler mMessageHandler;//消息机制
  private int firstVisibleItemPosition = 0;
  /**
   * Zero-based page index. Page 0 comes from MyThread, and onLoadMore increments before
   * requesting, so the first load-more asks for offset 1 * 20 = 20.
   */
  private int mPage = 0;
  /**
   * Page size used both to compute offsets and to detect the last page: any page shorter than this
   * means no more data.
   */
  private static final int PAGE_COUNT = 20;

  Unbinder unbinder;
  /**
   * True while more pages may exist. notifyData clears it on an empty or short page, after which
   * onLoadMore only ends the load-more indicator.
   */
  private boolean hasMore = true;

  @Override
  public int getResourceId() {
    return R.layout.activity_recommend_list;
  }

  @Override
  public void initViews() {
  }

  @Override
  public RecommendContract.Presenter createPresenter() {
    return new RecommendPresenter();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Binding has to come first, because setTitleBar and initView use the bound views.
    unbinder = ButterKnife.bind(this);
    super.setTitleBar(mTitleBar);
    DaoUtils.getUnreadMsgEntityManagerInstance();
    // Unread entries stored under "lyg_recommend" are removed on entry, and onDestroy removes them
    // again on exit.
    UnreadMsgEntityManager.deleteByIds("lyg_recommend");
    // The handler must exist before MyThread starts, since the thread posts its result to it.
    mMessageHandler = new MessageHandler(this);
    initView();

    /**
     *  查询本地的推荐用户和推荐群消息
     */
    new MyThread(this).start();
  }

  private void initView() {
    setTitleBarWithLeftAndRight(getString(R.string.a_1565), null, null, null);

    /**
     * 默认显示推荐列表，隐藏无推荐视图
     */
    mRecommendView.setVisibility(View.VISIBLE);
    mNoRecommendView.setVisibility(View.GONE);


    layoutManager = new LinearLayoutManager
        (CommonListDialog.mContext);
    //设置RecyclerView 布局方向
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    //设置RecyclerView 布局
    mRecommendView.setLayoutManager(new LinearLayoutManager(getContext()));
    // The adapter is created empty here and gets its first page from MessageHandler, not from this
    // method.
    mRecommendAdapter = new RecommendAdapter(this);
    mRecommendAdapter.setOnItemClickListener(new OnItemClickListener<DBRecommend>() {
      @Override
      public void onItemClick(int position, DBRecommend data) {
        if (data != null) {
          // Type 1 is a user recommendation and type 2 a group recommendation. Items of any other
          // type, or null items, do nothing on tap.
          if (data.getType() == 1) {
            if (!StringUtils.isEmptyOrNull(data.getUser_id())) {
              //如果本地已经存在  直接跳转到聊天页面  没有则添加进去
              if (DaoUtils.getUserManager().isExit(data.getUser_id())) {
                // A user already stored locally opens straight into a Friend chat, and the item is
                // marked status 1 and saved.
                TagUtils.setTopTag(DaoUtils.getUserManager().getUserFromDB(data.getUser_id()));
                SingleChatActivity.startActivity(RecommendActivity.this, data.getUser_id(),
                    ChatConsts.ChatType.Friend);
                //更新状态
                data.setStatus(1);
                RecommendUtils.updateRecommend(data);
              } else {
                // An unknown user becomes a StrangerEntity with empty update time and tag and game
                // icons derived from the item's game ids. It is stored and opened as a Stranger
                // chat, and the item's status is left unchanged in this branch.
                StrangerEntity strangerEntity = new StrangerEntity();
                strangerEntity.setUserId(data.getUser_id());
                strangerEntity.setNickName(data.getUsername());
                strangerEntity.setUpdate_time("");
                strangerEntity.setGame_icons(DaoUtils.getStrangerModelMangerInstance().
                    getStringStrangerGameIcon(data.getGame_ids()));
                strangerEntity.setTag("");
                TagUtils.setTopTag(strangerEntity);
                DaoUtils.getStrangerModelMangerInstance().insertObject(strangerEntity);
                SingleChatActivity.startActivity(RecommendActivity.this, data.getUser_id(), ChatConsts
                    .ChatType.Stranger);
              }
            }
          } else if (data.getType() == 2) {
            // Null when no local group record exists for this id; the branches below treat that as
            // not being a member.
            DBGroupBean group = GroupUtils.getGroupById(data.getGroup_id());
            // Only a status 0 item is marked 1 and saved when its chat opens. Any other status
            // just reopens the chat.
            if (data.getStatus() == 0) {
              if (group != null) {
                // Only roles 0, 1 and 2 open the chat; a group with any other role does nothing on
                // tap.
                if (group.getRole() == 2 || group.getRole() == 1 || group.getRole() == 0) {
                  data.setStatus(1);
                  RecommendUtils.updateRecommend(data.getGroup_id(),2, data);
                  GroupChatActivity.startActivity(RecommendActivity.this, group.getGroup_id(), ChatConsts
                      .ChatType.Group);
                  TagUtils.setTopTag(group, TagType.SELF_GROUP);
                }
              } else {
                // For a non-member, verify 0 opens JoinGroupActivity with the group id. Any other
                // verify value sends a join request through the presenter, but only if the network
                // check passes. Success then continues in notifyJoinSuc.
                if (data.getVerify() == 0) {
                  Intent intent = new Intent(RecommendActivity.this, JoinGroupActivity.class);
                  intent.putExtra("apply_group_id", data.getGroup_id());
                  startActivity(intent);
                } else {
                  if (MyApplication.getInstance().checkNetworkAndToast()){
                    mPresenter.join(data.getGroup_id(), null);
                  }
                }
              }
            } else {
              if (group != null) {
                if (group.getRole() == 2 || group.getRole() == 1 || group.getRole() == 0) {
                  GroupChatActivity.startActivity(RecommendActivity.this, group.getGroup_id(), ChatConsts
                      .ChatType.Group);
                  TagUtils.setTopTag(group, TagType.SELF_GROUP);
                }
              }
            }
          }
        }
      }
    });

    mRecommendView.setAdapter(mRecommendAdapter);
    // Pull-down stays off, so only pull-up load-more is used; onRefresh is left empty.
    mRecommendView.setCanPullDown(false);
    mRefreshContent.setOnRefreshListener(this);
  }

  private void setRecommendAction(String type) {

  }

  //当activity被其他activity全部覆盖 调用，即不可见的情况
  @Override
  protected void onStop() {
    super.onStop();
  }

  //移除未处理的消息
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // unbind sets every bound view to null, which is why later callbacks such as notifyData,
    // reFreshcomplete and the handler check views for null.
    unbinder.unbind();
    if (mMessageHandler != null) {
      // Passing null removes every pending message, so a queued MSG_REFRESH_LIST cannot reach an
      // activity whose views are already cleared.
      mMessageHandler.removeCallbacksAndMessages(null);
      mMessageHandler = null;
    }
    //1.清空未读消息数
    DaoUtils.getUnreadMsgEntityManagerInstance();
    UnreadMsgEntityManager.deleteByIds("lyg_recommend");
    //2.更新 friend list
    EventBus.getDefault().post(new EventRefreshFriendList());
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void showError(String errMes) {

  }

  @Override
  public void showLoading() {
    showLoadingDialog(true);
  }

  @Override
  public void dismissLoading() {
    dismissLoadingDialog();
  }

  @Override
  public boolean isAlived() {
    // Returns false once finish has been called on this activity.
    return this != null && !this.isFinishing();
  }

  @Override
  public Context getContext() {
    return this;
  }

  @Override
  public void onClick(View v) {
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void notifyGroup(DBGroupBean group) {
    // Ends the loading dialog first. Then, for a group with an id, it tags the group, marks any
    // stored type-2 recommendation for it as status 1, and opens its chat.
    dismissLoading();
    if (group != null && !StringUtils.isEmptyOrNull(group.getGroup_id())) {
      TagUtils.setTopTag(group, TagType.SELF_GROUP);
      DBRecommend recommend = RecommendUtils.getRecommendById(group.getGroup_id(), 2);
      if (recommend != null) {
        recommend.setStatus(1);
        RecommendUtils.updateRecommend(group.getGroup_id(), 2, recommend);
      }
      GroupChatActivity.startActivity(this, group.getGroup_id(), ChatConsts.ChatType.Group);
    }
  }

  @Override
  public void notifyData(List<DBRecommend> list) {
    // Appends a page. A page shorter than PAGE_COUNT, for example 7 items, is the last one, so
    // hasMore is cleared and pulling is turned off. A null or empty list does the same.
    if (list != null && !list.isEmpty()) {
      if (mRecommendAdapter != null) {
        mRecommendAdapter.addData(list);
      }
      if (list.size() < PAGE_COUNT) {
        hasMore = false;
        if (mRecommendView != null) {
          mRecommendView.setCanPullDown(false);
          mRecommendView.setCanPullUp(false);
        }
      }
    }else{
      if (mRecommendView != null) {
        mRecommendView.setCanPullDown(false);
        mRecommendView.setCanPullUp(false);
      }
      hasMore = false;
    }
    // Always runs, so the load-more indicator stops whether or not data came back.
    reFreshcomplete();
  }

  @Override
  public void notifyError(String msg) {
    dismissLoading();
    if (msg != null) {
      ToastUtil.show(this, msg);
    }
  }

  @Override
  public void notifyJoinSuc(String groupid) {
    // After a successful join, group details are fetched by id. An empty id ends the flow without
    // dismissing the loading dialog.
    if (!StringUtils.isEmptyOrNull(groupid)) {
      mPresenter.getGroupInfo(groupid, null);
    }
  }

  @Subscribe
  public void onEvent(EventRefreshRecommendList data) {
    // Only type-1 events with a user id redraw the list. The adapter is redrawn from the data it
    // already holds; nothing is reloaded.
    if (data != null && data.getType()==1 && !StringUtils.isEmptyOrNull(data.getUser_id()) &&
        mRecommendAdapter != null) {
      mRecommendAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
  }

  @Override
  public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    if (hasMore) {
      // Incrementing before the request means successive calls ask for offsets 20, 40, 60 and so
      // on, each with a count of 20.
      ++mPage;
      mPresenter.getRecommends(UserInfoUtils.getUserId(), mPage * PAGE_COUNT, PAGE_COUNT);
    } else {
      // Even with no more pages, the indicator must be finished, or it would stay on screen.
      reFreshcomplete();
    }
  }

  private void reFreshcomplete() {
    // The null check covers calls after unbind. Both the refresh and load-more states are ended,
    // whichever one is active.
    if (mRefreshContent != null) {
      mRefreshContent.refreshFinishSuccess();
      mRefreshContent.loadmoreFinishSuccess();
    }
  }


  /**
   * A static class with a weak reference, so queued messages do not keep a destroyed activity
   * reachable.
   */
  private static class MessageHandler extends Handler {
    private final WeakReference<RecommendActivity> mActivityWeakReference;

    public MessageHandler(RecommendActivity activity) {
      mActivityWeakReference = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Stops if the activity has been collected or is finishing, so views are never touched on a
      // dead screen.
      if (msg == null || mActivityWeakReference == null || mActivityWeakReference.get() == null) {
        return;
      }
      RecommendActivity activity = mActivityWeakReference.get();
      if (activity == null || activity.isFinishing()) {
        return;
      }
      switch (msg.what) {
        case MSG_REFRESH_LIST:
          // obj holds the first page that MyThread posted.
          ArrayList<DBRecommend> list = (ArrayList<DBRecommend>) msg.obj;
          if (list != null && !list.isEmpty()) {
            if (activity.mRecommendAdapter != null) {
              // setData replaces the adapter's contents, unlike addData in notifyData, which
              // appends later pages.
              activity.mRecommendAdapter.setData(list);
            }
            if(activity.mRecommendView != null){
              activity.mRecommendView.setVisibility(View.VISIBLE);
              // A short first page disables pulling at once. hasMore itself is not changed here.
              if (list.size() < PAGE_COUNT) {
                activity.mRecommendView.setCanPullDown(false);
                activity.mRecommendView.setCanPullUp(false);
                activity.reFreshcomplete();
              }
            }
            if(activity.mNoRecommendView != null){
              activity.mNoRecommendView.setVisibility(View.GONE);
            }
          }else {
            if(activity.mRecommendView != null){
              activity.mRecommendView.setVisibility(View.GONE);
            }
            if(activity.mNoRecommendView != null){
              activity.mNoRecommendView.setVisibility(View.VISIBLE);
            }
          }
          break;
      }
    }
  }

  /**
   * Runs the first-page query off the main thread, holding only a weak reference to the activity.
   */
  private static class MyThread extends Thread {
    private WeakReference<RecommendActivity> mActivityWeakReference;

    public MyThread(RecommendActivity activity) {
      mActivityWeakReference = new WeakReference<>(activity);
    }

    @Override
    public void run() {
      super.run();
      if (mActivityWeakReference == null) {
        return;
      }
      RecommendActivity activity = mActivityWeakReference.get();
      if (activity == null || activity.isFinishing()) {
        return;
      }
      //查询推荐消息的数据 并且传递给外部类的handler进行更新
      List<DBRecommend> recommends = RecommendUtils.getRecommendsByPage(UserInfoUtils.getUserId(), 0,
          PAGE_COUNT);
      // The result, empty or not, is handed to the handler, which switches between the list and
      // the no-recommendation view on the main thread; views are not touched from this thread.
      // The handler is null after onDestroy, in which case nothing is posted.
      MessageHandler handler = activity.mMessageHandler;
      if (handler != null) {
        Message message = handler.obtainMessage();
        message.obj = recommends;
        message.what = MSG_REFRESH_LIST;
        handler.sendMessage(message);
      }
    }
  }
}
