/*
 * Runs the main screen: a bottom bar with three tabs (home, work, user) that swaps fragments
 * inside one container, plus a "free" overlay fragment that can sit over the work tab when the
 * stored shop status is 3. At startup it registers with EventBus, checks for an update and loads
 * config enums. If a token is stored, it also registers push tags and an alias and fetches shop
 * and user info, each of which writes into AppPrefs and posts events. Every tab switch goes
 * through showTab, which hides all tab fragments, creates the requested one on first use, and
 * decides whether the overlay and its two buttons show. The fragment fields, currentTab and
 * freeModeOn are shared state that showTab, toggleFreeFragment, onNewIntent and the ExitEvent
 * handler must keep in step.
 */
package org.selvivik.teahouse.ui.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sylevel.library.update.Version;
import com.sylevel.library.utils.AppUtils;
import com.sylevel.library.utils.JsonMapper;
import com.sylevel.library.utils.Logger;
import com.sylevel.library.utils.StringUtils;
import com.quarovia.library.ui.BaseActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.entity.old.Shop;
import org.selvivik.teahouse.entity.old.Users;
import org.selvivik.teahouse.event.ExitEvent;
import org.selvivik.teahouse.event.FreeHideContentEvent;
import org.selvivik.teahouse.event.HomeUrlEvent;
import org.selvivik.teahouse.event.JumpEvent;
import org.selvivik.teahouse.event.LoginEvent;
import org.selvivik.teahouse.event.OnKeyEvent;
import org.selvivik.teahouse.event.ShopEvent;
import org.selvivik.teahouse.event.UserInfoLoadEvent;
import org.selvivik.teahouse.event.WaiterSignEvent;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.api.ShopApi;
import org.selvivik.teahouse.net.api.TeahouseApi;
import org.selvivik.teahouse.net.api.UserApi2;
import org.selvivik.teahouse.old_ui.common.login.LoginIndexActivity;
import org.selvivik.teahouse.old_ui.index.free.FreeGuideActivity;
import org.selvivik.teahouse.old_ui.index.free.FreeIndexFragment;
import org.selvivik.teahouse.old_ui.index.vip.ContentFragment;
import org.selvivik.teahouse.old_ui.index.waiter.TableFragment;
import org.selvivik.teahouse.old_ui.index.waiter.WaiterMainFragment;
import org.selvivik.teahouse.ui.other.sms.SmsActivity;
import org.selvivik.teahouse.utils.AppPrefs;
import org.selvivik.teahouse.utils.NoticeDialog;
import org.selvivik.teahouse.utils.SharedStorage;
import org.selvivik.teahouse.utils.StatusBarUtils;
import org.selvivik.teahouse.utils.view.MyTabView;

public class MainActivity extends BaseActivity {

    @BindView(R.id.mtvHome) MyTabView mtvHome;
    @BindView(R.id.mtvWork) MyTabView mtvWork;
    @BindView(R.id.mtvUser) MyTabView mtvUser;
    @BindView(R.id.freeWorkBtn) ImageButton freeWorkBtn;
    @BindView(R.id.freeRerutnBtn) ImageButton freeRerutnBtn;

    /**
     * Index of the last tab passed to showTab: 0 home, 1 work, 2 user. onKeyDown reads it to
     * decide whether Back is forwarded as an event.
     */
    private int currentTab = 0;
    /**
     * True while the free overlay should be visible over the work tab. toggleFreeFragment flips it
     * after each commit, and onNewIntent and the ExitEvent handler reset it to false.
     */
    private boolean freeModeOn;
    /**
     * Each tab fragment is created at most once by showTab and afterwards only shown or hidden.
     * onAttachFragment also fills these fields from fragments the manager attaches. freeFragment
     * is added to the same container as workFragment.
     */
    private Fragment homeFragment, workFragment, freeFragment, mineFragment;

    @Override
    public void initPresenter() {
        StatusBarUtils.setup(this);
        // Pairs with the unregister in onDestroy; without it none of the @Subscribe handlers below
        // receive events.
        EventBus.getDefault().register(this);
        checkUpdate();
        loadConfigs();

        // Push setup, shop info and user info all need a stored login token. Without one they wait
        // for a LoginEvent, whose handler runs the same three calls plus loadConfigs.
        if (!StringUtils.isEmpty(AppPrefs.getTokenValue(this))) {
            pushTagsAndAlias();
            loadShopInfo();
            loadUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding and calling this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getResId() {
        return R.layout.activity_main;
    }

    @Override
    public void initBar() {
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Binding has to happen before any @BindView field is touched, and showTab below uses
        // several of them.
        ButterKnife.bind(this);
        mtvHome.select();

        // With no token the home tab opens; with one, the work tab opens. Passing the current
        // field lets showTab reuse a fragment already held and create one only when the field is
        // null.
        if (StringUtils.isEmpty(AppPrefs.getTokenValue(this))) {
            showTab(0, homeFragment);
            mtvHome.select();
            mtvWork.unselect();
            mtvUser.unselect();
        } else {
            showTab(1, workFragment);
            mtvHome.unselect();
            mtvWork.select();
            mtvUser.unselect();
        }

        // A tokenless start also pushes the login screen on top, leaving the home tab underneath
        // it.
        if (StringUtils.isEmpty(AppPrefs.getTokenValue(this))) {
            Intent intent = new Intent(this, LoginIndexActivity.class);
            startActivity(intent);
        }
    }

    private void showTab(int idx, Fragment frag) {
        // Unless the work tab is being shown for a shop with status 3, both overlay buttons are
        // hidden and the work tab's content is restored. For that one case, the overlay blocks
        // further down set them instead.
        if (AppPrefs.getShopStatus(this) != 3 || idx != 1) {
            mtvWork.showContent();
            freeWorkBtn.setVisibility(View.GONE);
            freeRerutnBtn.setVisibility(View.GONE);
        }

        currentTab = idx;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding every tab fragment first means only the fragment shown or added below is visible
        // after the commit.
        hideFragments(transaction);

        if (frag == null) {
            switch (idx) {
                case 0:
                    frag = homeFragment = new MsgIndexFragment();
                    break;
                case 1:
                    // User type 0 gets WaiterMainFragment. Any other type gets TableFragment when
                    // the shop status is 3, or ContentFragment otherwise, and also triggers
                    // loadNotice. Example: user type 1, shop status 3, first-login flag 0 opens
                    // the guide activity and still builds TableFragment.
                    if (AppPrefs.getUserType(this) != 0) {
                        if (AppPrefs.getShopStatus(this) == 3) {
                            if (AppPrefs.getFirstLogin(this) == 0) {
                                Intent intent = new Intent(this, FreeGuideActivity.class);
                                startActivity(intent);
                            }
                            frag = workFragment = TableFragment.isReady();
                        } else {
                            frag = workFragment = ContentFragment.isReady();
                        }
                        loadNotice();
                    } else {
                        frag = workFragment = WaiterMainFragment.isReady();
                    }
                    break;
                case 2:
                    frag = mineFragment = new PersonalFragment();
                    break;
                default:
                    break;
            }
            // A newly created fragment is added to the container; an existing one only needs to be
            // shown again.
            transaction.add(R.id.container, frag);
        } else {
            transaction.show(frag);
        }

        // An existing overlay stays visible only on the work tab and only while freeModeOn is set.
        // On other tabs it is hidden but kept, so returning to the work tab restores it.
        if (freeFragment != null) {
            if (idx == 1) {
                if (freeModeOn) {
                    transaction.show(freeFragment);
                    freeRerutnBtn.setVisibility(View.VISIBLE);
                    freeWorkBtn.setVisibility(View.GONE);
                    mtvWork.hideContent();
                } else {
                    freeRerutnBtn.setVisibility(View.GONE);
                    freeWorkBtn.setVisibility(View.VISIBLE);
                    mtvWork.showContent();
                }
            } else {
                transaction.hide(freeFragment);
            }
        }

        // First visit to the work tab with shop status 3 and no overlay yet. If the scan-login
        // flag is 1, only the open button is shown and no overlay is created. Otherwise the
        // overlay is created and added, freeModeOn becomes true, and the return button replaces
        // the work tab content.
        if (freeFragment == null && idx == 1 && AppPrefs.getShopStatus(MainActivity.this) == 3) {
            if (AppPrefs.getUserScanLogin(MainActivity.this) == 1) {
                mtvWork.showContent();
                freeWorkBtn.setVisibility(View.VISIBLE);
                freeRerutnBtn.setVisibility(View.GONE);
            } else {
                freeFragment = new FreeIndexFragment();
                transaction.add(R.id.container, freeFragment);
                freeModeOn = true;
                freeRerutnBtn.setVisibility(View.VISIBLE);
                freeWorkBtn.setVisibility(View.GONE);
                mtvWork.hideContent();
            }
        }

        // commitAllowingStateLoss lets this run even after the activity's state has been saved,
        // for example from event callbacks or onNewIntent. The cost is that the change can be lost
        // if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onAttachFragment(Fragment frag) {
        if (homeFragment == null && frag instanceof MsgIndexFragment) {
            homeFragment = frag;
        }
        if (workFragment == null && (frag instanceof ContentFragment
                || frag instanceof TableFragment || frag instanceof WaiterMainFragment)) {
            workFragment = frag;
        }

        if (mineFragment == null && frag instanceof PersonalFragment) {
            mineFragment = frag;
        }
    }

    /**
     * freeFragment is left alone here; showTab decides its visibility separately, depending on the
     * tab and freeModeOn.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (workFragment != null) {
            transaction.hide(workFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    @OnClick({R.id.mtvHome, R.id.mtvWork, R.id.mtvUser, R.id.freeWorkBtn, R.id.freeRerutnBtn})
    public void onClick(View v) {
        // The home tab is always reachable. The work and user tabs need a token; without one they
        // open the login screen and leave the tab selection unchanged.
        switch (v.getId()) {
            case R.id.mtvHome:
                mtvHome.select();
                mtvWork.unselect();
                mtvUser.unselect();
                showTab(0, homeFragment);
                break;
            case R.id.mtvWork:
                if (StringUtils.isEmpty(AppPrefs.getTokenValue(this))) {
                    Intent intent = new Intent(this, LoginIndexActivity.class);
                    startActivity(intent);
                } else {
                    mtvWork.select();
                    mtvHome.unselect();
                    mtvUser.unselect();
                    showTab(1, workFragment);
                }
                break;
            case R.id.mtvUser:
                if (StringUtils.isEmpty(AppPrefs.getTokenValue(this))) {
                    Intent intent = new Intent(this, LoginIndexActivity.class);
                    startActivity(intent);
                } else {
                    mtvUser.select();
                    mtvWork.unselect();
                    mtvHome.unselect();
                    showTab(2, mineFragment);
                }
                break;
            // Both overlay buttons toggle the overlay, and only when the scan-login flag is 0.
            // With flag 1 a tap does nothing.
            case R.id.freeRerutnBtn:
                if (AppPrefs.getUserScanLogin(this) == 0) {
                    toggleFreeFragment();
                }
                break;
            case R.id.freeWorkBtn:
                if (AppPrefs.getUserScanLogin(this) == 0) {
                    toggleFreeFragment();
                }
                break;
        }
    }

    /**
     * If no overlay exists yet, it is created and added; freeModeOn was false then, so it ends up
     * true. Otherwise the current flag picks hide or show. Example: freeModeOn true hides the
     * overlay, shows freeWorkBtn and flips the flag to false. The flag is flipped after the
     * branch, so the branch reads its old value.
     */
    private void toggleFreeFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Animations must be set before the add, show or hide calls so they apply to them.
        transaction.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out);

        if (freeFragment == null) {
            freeFragment = new FreeIndexFragment();
            transaction.add(R.id.container, freeFragment);
        } else {
            if (freeModeOn) {
                transaction.hide(freeFragment);
                mtvWork.showContent();
                freeWorkBtn.setVisibility(View.VISIBLE);
                freeRerutnBtn.setVisibility(View.GONE);
            } else {
                mtvWork.hideContent();
                transaction.show(freeFragment);
                freeWorkBtn.setVisibility(View.GONE);
                freeRerutnBtn.setVisibility(View.VISIBLE);
            }
        }

        transaction.commitAllowingStateLoss();
        freeModeOn = !freeModeOn;
    }

    @Subscribe
    public void onEventMainThread(LoginEvent event) {
        // Only events whose isLoginType is true rerun the token-dependent loads that initPresenter
        // skipped without a token.
        if (event.isLoginType()) {
            pushTagsAndAlias();
            loadShopInfo();
            loadUserInfo();
            loadConfigs();
        }
    }

    @Subscribe
    public void onEventMainThread(FreeHideContentEvent event) {
        // Toggles the overlay no matter what the scan-login flag or the current tab is, unlike the
        // two buttons.
        toggleFreeFragment();
    }

    @Subscribe
    public void onEventMainThread(JumpEvent event) {
        // CLEAR_TOP finishes the activities above this one in the task. Whether this instance gets
        // onNewIntent or is recreated depends on its launch mode.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Removes the work and overlay fragments so showTab rebuilds them from the current prefs
        // (user type, shop status), then selects the work tab and refreshes shop info. This
        // removal is committed before showTab starts its own transaction.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if (workFragment != null) {
            transaction.remove(workFragment);
        }
        if (freeFragment != null) {
            transaction.remove(freeFragment);
        }
        // Nulling the fields is what makes showTab create new fragments instead of trying to show
        // the removed ones.
        workFragment = freeFragment = null;
        freeModeOn = false;
        transaction.commitAllowingStateLoss();

        mtvWork.select();
        mtvHome.unselect();
        mtvUser.unselect();
        showTab(1, workFragment);
        loadShopInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ExitEvent event) {
        // Drops every fragment tied to the logged-in session and keeps only the home fragment.
        // Nulling the fields means a later login builds fresh work, user and overlay fragments.
        // The flow then returns to the home tab.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if (workFragment != null) {
            transaction.remove(workFragment);
            workFragment = null;
        }
        if (mineFragment != null) {
            transaction.remove(mineFragment);
            mineFragment = null;
        }
        if (freeFragment != null) {
            transaction.remove(freeFragment);
            freeFragment = null;
        }
        freeModeOn = false;

        mtvHome.select();
        mtvWork.unselect();
        mtvUser.unselect();
        showTab(0, homeFragment);
        transaction.commitAllowingStateLoss();
    }

    private void pushTagsAndAlias() {
        // Sends a version tag, a shop tag and the user id as alias through aliasHandler, so the
        // push SDK call runs in handleMessage. Example: shop id 7 and user id 42 give the tag
        // "shop_7" and the alias "42".
        Bundle bundle = new Bundle();
        ArrayList<String> tags = new ArrayList<>();
        tags.add("version_" + AppUtils.getVersionName(MainActivity.this));
        tags.add("shop_" + AppPrefs.getShopId(MainActivity.this));
        bundle.putStringArrayList("tags", tags);
        bundle.putString("alias", String.valueOf(AppPrefs.getUserId(MainActivity.this)));
        Message msg = aliasHandler.obtainMessage(MSG_SET_ALIAS);
        msg.setData(bundle);
        aliasHandler.sendMessage(msg);
    }

    /**
     * Message code used both by the first send and by every timed retry.
     */
    private static final int MSG_SET_ALIAS = 1001;
    @SuppressLint("HandlerLeak")
    private final Handler aliasHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Logger.info("jpush", "Set alias in handler.");
                    Bundle bundle = msg.getData();
                    // The bundle carries an ArrayList, but the push API takes a Set, so the tags
                    // are copied into a HashSet.
                    Set<String> tags = new HashSet<>();
                    tags.addAll(bundle.getStringArrayList("tags"));
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            bundle.getString("alias"), tags, aliasCallback);
                    break;
                default:
                    Logger.debug("jpush", "Unhandled msg - " + msg.what);
            }
        }
    };
    /**
     * Code 0 means success and any code other than 6002 is only logged. Code 6002 schedules a new
     * attempt, rebuilt from the current prefs. Each further 6002 schedules another attempt; no
     * count is kept.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Logger.debug("jpush", "Set tag and alias success");
                    break;
                case 6002:
                    Logger.debug("jpush", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    Bundle bundle = new Bundle();
                    ArrayList<String> tags2 = new ArrayList<>();
                    tags2.add("version_" + AppUtils.getVersionName(MainActivity.this));
                    tags2.add("shop_" + AppPrefs.getShopId(MainActivity.this));
                    bundle.putStringArrayList("tags", tags2);
                    bundle.putString("alias", String.valueOf(AppPrefs.getUserId(MainActivity.this)));
                    Message msg = aliasHandler.obtainMessage(MSG_SET_ALIAS);
                    msg.setData(bundle);
                    // 1000 * 60 is 60000 ms, the one-minute delay the log line above mentions.
                    aliasHandler.sendMessageDelayed(msg, 1000 * 60);
                    break;
                default:
                    Logger.error("jpush", "Failed with errorCode = " + code);
            }
        }
    };

    private void loadShopInfo() {
        // Parses "data" into a Shop, may show a warning dialog, then stores the raw JSON, balance
        // and status in AppPrefs and posts a ShopEvent. showTab reads the shop status from prefs,
        // so the value stored here governs which work fragment is built next time. Network errors
        // are ignored, and a parse failure only prints the trace and stores nothing.
        TeahouseApi.getShopInfo(MainActivity.this, new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(JSONObject resp) {
                JSONObject data = resp.optJSONObject("data");
                if (data != null) {
                    try {
                        Shop shop = JsonMapper.getObjectMapper()
                                .readValue(data.toString(), Shop.class);
                        // Status 1 shows the probation dialog when the remaining days are at or
                        // below the notice threshold, e.g. 3 days left with a threshold of 5. For
                        // status 2, shop type 3 uses the same check, and other types compare the
                        // balance with the warning line, e.g. a balance of 50 against a line of
                        // 100 shows the balance dialog. Any other status shows no dialog.
                        switch (shop.getShopStatus()) {
                            case 1:   //是否是试用时间上
                                if (shop.getProbationTime() <= shop.getProbationNoticeTime()) {
                                    showProbationDialog(shop.getShopStatus(), shop.getProbationTime(), shop.getSellPhone(), shop.getSellName());
                                }
                                break;
                            case 2:  // 商铺状态
                                if (shop.getShopType() == 3 && shop.getProbationTime() <= shop.getProbationNoticeTime()) {
                                    showProbationDialog(shop.getShopStatus(), shop.getProbationTime(), shop.getSellPhone(), shop.getSellName());
                                }
                                if (shop.getShopType() != 3 && shop.getShopBalance() <= shop.getBalanceWarningLine()) {
                                    showBalanceDialog(shop.getBalanceWarningLine(), shop.getSellPhone(), shop.getSellName());
                                }
                                break;
                        }

                        // Saved after the dialog checks, whatever the status, so every successful
                        // load refreshes the stored shop data.
                        AppPrefs.setShopInfo(MainActivity.this, data.toString());
                        AppPrefs.setShopBalance(MainActivity.this, (float) shop.getShopBalance());
                        AppPrefs.setShopStatus(MainActivity.this, shop.getShopStatus());
                        EventBus.getDefault().post(new ShopEvent(shop));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    private void loadUserInfo() {
        // Copies the user's fields into AppPrefs, then posts the work status and a load-complete
        // event. A parse failure only prints the trace and leaves the stored values as they were.
        UserApi2.getUserInfo(MainActivity.this, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject resp) {
                JSONObject data = resp.optJSONObject("data");
                if (data != null) {
                    try {
                        Users user = JsonMapper.getObjectMapper().readValue(data.toString(), Users.class);
                        if (user != null) {
                            AppPrefs.setUserStaff(MainActivity.this, user.getStaffId());
                            AppPrefs.setUserName(MainActivity.this, user.getUserName());
                            AppPrefs.setUserPic(MainActivity.this, user.getUserAvator());
                            AppPrefs.setWorkStatus(MainActivity.this, user.getWorkStatus());
                            AppPrefs.setUserScanLogin(MainActivity.this, user.getScanLogin());
                            AppPrefs.setShopIds(MainActivity.this, user.getShopIds());
                            EventBus.getDefault().post(new WaiterSignEvent(user.getWorkStatus()));
                            EventBus.getDefault().post(new UserInfoLoadEvent());
                            // If the server now reports the scan-login flag as 1 while the shop
                            // status is 3 and the overlay is showing, the overlay is toggled off.
                            // This matches the buttons, which do nothing while that flag is 1.
                            if (AppPrefs.getUserScanLogin(MainActivity.this) == 1 && AppPrefs.getShopStatus(MainActivity.this) == 3 && freeModeOn) {
                                toggleFreeFragment();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On the home tab, Back is posted as an OnKeyEvent and the superclass handling is skipped,
        // so the home tab's subscriber decides what Back does. Other tabs get the default
        // behaviour.
        if (currentTab == 0 && keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new OnKeyEvent(keyCode, event));
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showProbationDialog(int shopStatus, int probationTime, String sellPhone, String sellName) {
        // The title and message say trial time for status 1 and validity period otherwise. The
        // phone number inside the message becomes a tel: link. Cancel closes the dialog; confirm
        // opens the dialer but leaves the dialog open.
        String message = (shopStatus == 1 ? "您的试用时间" : "您的有效期") + "所剩不多,为了不影响您的正常营业,请尽快联系云茶销售经理:" + sellName + "(电话:" + sellPhone + "),进行充值操作";

        SpannableString spannedString = new SpannableString(message);
        // The index is the length of the text before the phone number, so the span covers exactly
        // the number's characters. Example: a 40-character prefix and an 11-digit number give a
        // span from 40 to 51. This prefix must match the message text exactly, or the link shifts.
        int index = ((shopStatus == 1 ? "您的试用时间" : "您的有效期") + "所剩不多,为了不影响您的正常营业,请尽快联系云茶销售经理:" + sellName + "(电话:").length();
        spannedString.setSpan(new URLSpan("tel:" + sellPhone), index, index + sellPhone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        NoticeDialog.create(this, R.drawable.dialog_time, (shopStatus == 1 ? "试用时间" : "有效期") + "还剩下" + probationTime + "天", spannedString, "继续使用", -1, "拨打电话", getResources().getColor(R.color.red_F15738), new NoticeDialog.Callback() {
            @Override
            public void onCancel(NoticeDialog noticeDialog) {
                noticeDialog.dismiss();
            }

            @Override
            public void onConfirm(NoticeDialog noticeDialog) {
                // The dial action opens the dialer with the number filled in rather than placing
                // the call. NEW_TASK is set on the intent.
                Intent intent2 = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + sellPhone));
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
            }
        }).show();
    }

    private void showBalanceDialog(double balance, String sellPhone, String sellName) {
        // The amount in the title is whatever the caller passes; loadShopInfo passes the balance
        // warning line. The link span is found the same way as in showProbationDialog, so the
        // prefix here must match the message text.
        String message = "您的账户余额所剩不多,为了不影响您的正常营业,请尽快联系云茶销售经理:" + sellName + "(电话:" + sellPhone + "),进行充值操作";

        SpannableString spannedString = new SpannableString(message);
        int index = ("您的账户余额所剩不多,为了不影响您的正常营业,请尽快联系云茶销售经理:" + sellName + "(电话:").length();
        spannedString.setSpan(new URLSpan("tel:" + sellPhone), index, index + sellPhone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        NoticeDialog.create(this, R.drawable.dialog_money, "账户余额不足" + balance + "元", spannedString, "继续使用", -1, "拨打电话", getResources().getColor(R.color.red_F15738), new NoticeDialog.Callback() {
            @Override
            public void onCancel(NoticeDialog noticeDialog) {
                noticeDialog.dismiss();
            }

            @Override
            public void onConfirm(NoticeDialog noticeDialog) {
                Intent intent2 = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + sellPhone));
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
            }
        }).show();
    }

    private void loadConfigs() {
        // goods_unit entries are stored by value through setSysGoods, plus a "Count" entry holding
        // the list size, e.g. "4" for four units. memo_type entries go through setSysPro with no
        // count. home_url is then stored and a HomeUrlEvent posted. An IOException in either parse
        // skips everything after it, including home_url.
        ShopApi.getEnumSettings(this, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject resp) {
                JSONObject data = resp.optJSONObject("data");
                if (data != null) {
                    try {
                        List<org.selvivik.teahouse.entity.old.Enum> goodsUnits = JsonMapper.getObjectMapper()
                                .readValue(data.optJSONArray("goods_unit").toString(),
                                        new TypeReference<List<org.selvivik.teahouse.entity.old.Enum>>() {
                                        });
                        if (goodsUnits != null) {
                            for (org.selvivik.teahouse.entity.old.Enum e : goodsUnits) {
                                AppPrefs.setSysGoods(MainActivity.this, e.getValue(), e.getName());
                            }
                            // The count is stored as a string in the same store as the unit names,
                            // e.g. an empty list gives "0".
                            AppPrefs.setSysGoods(MainActivity.this, "Count", goodsUnits.size() + "");
                        }

                        List<org.selvivik.teahouse.entity.old.Enum> memoTypes = JsonMapper.getObjectMapper()
                                .readValue(data.optJSONArray("memo_type").toString(),
                                        new TypeReference<List<org.selvivik.teahouse.entity.old.Enum>>() {
                                        });
                        if (memoTypes != null) {
                            for (org.selvivik.teahouse.entity.old.Enum e : memoTypes) {
                                AppPrefs.setSysPro(MainActivity.this, e.getValue(), e.getName());
                            }
                        }

                        AppPrefs.setHomeUrl(MainActivity.this, data.optString("home_url"));
                        EventBus.getDefault().post(new HomeUrlEvent());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    private void checkUpdate() {
        // Only a server "code" strictly greater than the installed version code builds a Version
        // and shows the update dialog. "type" is passed to it as the force value. A missing code
        // reads as 0 through optInt, so no dialog appears.
        ShopApi.checkVersion(this, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject resp) {
                JSONObject data = resp.optJSONObject("data");
                if (data != null) {
                    int versionCode = data.optInt("code");
                    int force = data.optInt("type");
                    String version = data.optString("version");
                    String url = data.optString("url");
                    String content = data.optString("note");
                    if (AppUtils.getVersionCode(MainActivity.this) < versionCode) {
                        Version v = new Version(version, content, url, versionCode, force);
                        NoticeDialog.showUpdate(MainActivity.this, v);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    private void loadNotice() {
        // Called from showTab when a non-waiter work fragment is created. "data" is read as a
        // string and parsed again; data that is not an object throws a JSONException, which is
        // only printed. A notice with status 1 is shown once per id, remembered under a key such
        // as "notice:15" for id 15.
        ShopApi.getNotice(this, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(JSONObject resp) {
                try {
                    JSONObject data = new JSONObject(resp.optString("data"));
                    int status = data.optInt("status");
                    if (status == 1) {
                        String id = data.optString("id");
                        SharedStorage saved = new SharedStorage(MainActivity.this);
                        if (!saved.contains("notice:" + id)) {
                            String title = data.optString("title");
                            String content = data.optString("content");
                            new QMUIDialog.MessageDialogBuilder(MainActivity.this)
                                    .setTitle(title)
                                    .setMessage(content)
                                    .addAction("我知道了", (dialog, index) -> dialog.dismiss())
                                    .addAction("前往查看", (dialog, index) -> {
                                        startActivity(new Intent(MainActivity.this, SmsActivity.class));
                                        dialog.dismiss();
                                    })
                                    .create(R.style.QMUI_Dialog).show();
                            // The seen flag is written right after show() and before the user taps
                            // anything, so however the dialog closes, that notice id never appears
                            // again.
                            saved.putBoolean("notice:" + id, true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }
}
