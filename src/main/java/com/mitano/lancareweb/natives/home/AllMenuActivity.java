/*
 * Shows the server's full list of home menu entries in a grid and lets the user drag them into a
 * new order and save it. It also routes a tap on an entry either to a native screen or to a web
 * page. getMenu fills the shared menu list and refreshes MyAdapter, while swapDataPosition
 * reorders that same list during a drag and sets isDrag. isDrag blocks taps until saveMenu
 * succeeds, and the toolbar's right button sends the current order to saveMenu. Taps that need the
 * camera or storage pass permission checks and explanation dialogs first. Results from the
 * scanner, the album picker and two sub-screens return through onActivityResult, keyed by request
 * code.
 */
package com.mitano.lancareweb.natives.home;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.android.scanner.CaptureActivity;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseTitleActivity;
import com.mitano.lancareweb.base.Toolbar;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.natives.MapActivity;
import com.mitano.lancareweb.natives.adapter.MyAdapter;
import com.mitano.lancareweb.natives.archives.ArchiveFrameActivity;
import com.mitano.lancareweb.natives.bloodpressure.InputBloodPressureActivity;
import com.mitano.lancareweb.natives.contract.SignContractSecondActivity;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.datastatistics.DataStatisticsActivity;
import com.mitano.lancareweb.natives.ddfaoamp.AppointCheckActivity;
import com.mitano.lancareweb.natives.ddfaoamp.DAMemberActivity;
import com.mitano.lancareweb.natives.ddfaoamp.DQueryRecordsActivity;
import com.mitano.lancareweb.natives.device.DeviceListActivity;
import com.mitano.lancareweb.natives.entity.HomeEntity;
import com.mitano.lancareweb.natives.health.scale.ScaleMainActivity;
import com.mitano.lancareweb.natives.home.discovery.DiscoveryActivity;
import com.mitano.lancareweb.natives.home.wallet.PaymentOhersActivity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.mine.MineQrCoderActivity;
import com.mitano.lancareweb.natives.newactivity.MyTreatmentActivity;
import com.mitano.lancareweb.natives.pay.ScannerPayActivity;
import com.mitano.lancareweb.natives.registration.AppointmentActivity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.ActivityManagerUtils;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.SimpleItemTouchHelperCallback;
import com.google.gson.Gson;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.http.RetrofitHttp.HttpHelper;
import com.yolanda.nohttp.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives taps and drag swaps from MyAdapter through ViewItemOnclickDrag, and permission outcomes
 * through PermissionCheckCallBack after the dialogs below request permissions.
 */
public class AllMenuActivity extends BaseTitleActivity implements View.OnClickListener,
		MyAdapter.ViewItemOnclickDrag, PermissionUtils.PermissionCheckCallBack {
	@BindView(R.id.drag_recycle)
	RecyclerView dragRecycle;
	@BindView(R.id.swip_refresh_layout)
	SwipeRefreshLayout swipRefreshLayout;

	/**
	 * Assigned in initView, and used later by saveMenu and swapDataPosition to enable or disable
	 * the right button.
	 */
	Toolbar toolbar;
	/**
	 * The adapter is built over this list object. getMenu and swapDataPosition therefore change it
	 * in place (clear/addAll, Collections.swap) and then notify that adapter, instead of assigning
	 * a new list.
	 */
	ArrayList<MenuEntity> menu = new ArrayList<MenuEntity>();

	private MyAdapter myAdapter;
	public static int EDIT_MENU_CODE = 1;
	/**
	 * Set to true by the first accepted drag move. OnItemclick ignores every tap while it is true,
	 * and only a successful save or onDestroy sets it back to false.
	 */
	private boolean isDrag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_menu_layout);
		if (!ActivityManagerUtils.activities.contains(this)) {
			ActivityManagerUtils.getInstance().addActivity(this);
		}
		// initView is called only from here, so the grid, the toolbar and the first menu load all
		// depend on checkAndRun running this Runnable.
		checkAndRun(new Runnable() {
			@Override
			public void run() {
				initView();
			}
		});
		Utils.recordPoint(this, "首页_更多");
	}

	private void initView() {
		Utils.recordPoint(this, "更多");
		toolbar = getToolbar();
		toolbar.setTitle("更多");
		toolbar.setRightText("完成");
		// The right button stays disabled until a drag actually moves an item. swapDataPosition
		// enables it, and a successful saveMenu disables it again.
		toolbar.setRightLayoutEnable(false);
		toolbar.setRightBtnClickListener(this);

		swipRefreshLayout.setColorSchemeResources(R.color.title_bar_color, R.color.title_bar_color,
				R.color.title_bar_color);
		swipRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The spinner is switched off right after the request starts, not when the
				// asynchronous response arrives, so it does not show how long the load takes.
				getMenu();
				swipRefreshLayout.setRefreshing(false);
			}
		});
		// Four columns per row. Positions passed to the tap and swap callbacks are indexes into
		// menu, read left to right and then top to bottom.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
		dragRecycle.setLayoutManager(gridLayoutManager);
		// The list is still empty at this point; it gets contents only when getMenu's response has
		// res == 1.
		myAdapter = new MyAdapter(menu, this);
		dragRecycle.setAdapter(myAdapter);
		myAdapter.setViewItemOnclickDrag(this);
		//通过callback，对拖动进行监听
		ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(myAdapter);
		//通过ItemTouchHelper来拖动RecyclerView进行排序
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
		//对RecyclerView进行拖动绑定
		itemTouchHelper.attachToRecyclerView(dragRecycle);

		getMenu();
	}

	@Override
	protected void responseNetExceptionClickEvent() {
		// The retry action on the network-error view simply repeats the menu request.
		getMenu();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume re-queries the unread flag and redraws the grid. Values changed elsewhere
		// in the meantime, such as Constant.IS_SHOW_DOT and Constant.isNewActivity, are picked up
		// on the next bind.
		getIsShowDot();
		if (null != myAdapter) {
			myAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the menu request parameters from stored user values, the user's city name and fixed
	 * flags ("temp" and "isnew" are "1", "ysApp" is "android"). The puts happen inside
	 * checkAndRun's Runnable, so the returned object holds them only if that Runnable has run
	 * before the return.
	 */
	public AjaxParamsHeaders getParam() {
		final AjaxParamsHeaders params = new AjaxParamsHeaders();
		checkAndRun(new Runnable() {
			@Override
			public void run() {
				params.put("uid", Constant.getUserId(AllMenuActivity.this));
				params.put("role", Constant.getValue(AllMenuActivity.this, "user_role"));
				params.put("rank", Constant.getValue(AllMenuActivity.this, "rank"));
				params.put("vip", Constant.getValue(AllMenuActivity.this, "vip"));
				params.put("did", Constant.getValue(AllMenuActivity.this, "family_doctor_id"));
				params.put("city", LCWebApplication.userInfo.getCityName());
				params.put("temp", "1");
				params.put("src", Constant.getMd5Src(AllMenuActivity.this));
				params.put("city_id_change", Constant.getValue(AllMenuActivity.this, "city_code"));
				params.put("ysApp", "android");
				params.put("isnew", "1");
			}
		});
		return params;
	}

	/**
	 * Posts the user parameters to HOME_MENU with the cookie and agent headers and a 20000 ms
	 * timeout. Only a body whose res equals 1 replaces the grid contents; any other res leaves the
	 * current entries in place. A transport failure shows the error view and a toast.
	 */
	public void getMenu() {
		AjaxParamsHeaders params = getParam();
		final FinalHttp finalHttp = new FinalHttp();
		finalHttp.addHeader("Cookie", Tool.getCookieString());
		finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
		finalHttp.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		finalHttp.configTimeout(20000);
		finalHttp.post(UrlManager.HOME_MENU, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				exceptionViewWorker.showNetException(AllMenuActivity.this);
				Tool.showToast(AllMenuActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				exceptionViewWorker.hidenExceptionView();
				try {
					// When the response carries a cookie, it is written into the WebView
					// CookieManager for MAIN_URL. An empty string skips the write, so any earlier
					// cookie stays in place.
					if (!Tool.getResponeCookie(finalHttp).equals("")) {
						CookieManager instance = CookieManager.getInstance();
						instance.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(finalHttp));
					}
					JSONObject jsonObject = new JSONObject(t.toString());
					Gson gson = new Gson();
					if (jsonObject.getInt("res") == 1) {
						HomeEntity homeEntity = gson.fromJson(jsonObject.getString("data"), HomeEntity.class);
						// HomeActivity._menu holds the parsed list itself, while menu receives
						// copies of its element references through addAll. Later Collections.swap
						// calls on menu therefore do not reorder HomeActivity._menu.
						HomeActivity._menu = homeEntity.getMenu();
						menu.clear();
						menu.addAll(homeEntity.getMenu());
						myAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					exceptionViewWorker.showNetException(AllMenuActivity.this);
				}
			}
		});
	}

	/**
	 * Sends the ids of the given list, in its current order, as one comma-separated string. For
	 * ids "3", "7" and "12", list.toString() gives "[3, 7, 12]"; stripping the brackets and every
	 * space then gives "3,7,12".
	 */
	public void saveMenu(ArrayList<MenuEntity> menu) {
		// The progress dialog is closed in every callback branch below, including the JSON error
		// path.
		DialogUtil.getInstance().show(this, "保存中...");
		ArrayList<String> list = new ArrayList<String>();
		for (MenuEntity menuEntity : menu) {
			list.add(menuEntity.getId());
		}
		String ids = list.toString();
		ids = ids.replace("[", "").replace("]", "").replaceAll(" ", "");
		AjaxParamsHeaders params = new AjaxParamsHeaders();
		params.put("menuIds", ids);
		final FinalHttp finalHttp = new FinalHttp();
		finalHttp.addHeader("Cookie", Tool.getCookieString());
		finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
		finalHttp.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
		finalHttp.configTimeout(20000);
		finalHttp.post(UrlManager.MENUSAVE, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogUtil.getInstance().close();
				Tool.showToast(AllMenuActivity.this, "数据请求失败，请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					DialogUtil.getInstance().close();
					if (!Tool.getResponeCookie(finalHttp).equals("")) {
						CookieManager instance = CookieManager.getInstance();
						instance.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(finalHttp));
					}
					JSONObject jsonObject = new JSONObject(t.toString());
					// Only res == 1 ends edit mode: the button is disabled, isDrag is cleared and
					// taps work again. Any other res shows the server's msg and leaves isDrag set,
					// so taps stay blocked.
					if (jsonObject.getInt("res") == 1) {
						Tool.showToast(AllMenuActivity.this, jsonObject.getString("msg"));
						toolbar.setRightLayoutEnable(false);
						isDrag = false;
						if (null != myAdapter)
							myAdapter.notifyDataSetChanged();
					} else {
						Tool.showToast(AllMenuActivity.this, jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtil.getInstance().close();
					Tool.showToast(AllMenuActivity.this, "数据请求失败，请检查网络");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_right_layout) {
			// The tapped right layout is hidden before the request starts, which keeps a second
			// tap from sending another save during the request.
			v.setVisibility(View.GONE);
			saveMenu(menu);
		}
	}

	@Override
	public void OnItemclick(int position, View view) {
		// While a drag reorder is unsaved, every tap is ignored and no entry opens.
		if (isDrag) {
			return;
		} else {
			// Branches are tried in order and the first match wins. Three of them match by display
			// name; the rest match by link. A link that matches none of them is opened as a URL in
			// DisplayActivity by the final else.
			if (menu.get(position).getName().equals("附近医院")) {
				Utils.recordPoint(this, "九宫格_附近医院");
				// Index 0 of the location status array is used as the latitude and index 2 as the
				// longitude. MapActivity gets mode 2 for hospitals and mode 1 for clinics.
				String[] local = Constant.getLocationStatus(getApplicationContext());
				String lat = local[0];
				String lon = local[2];
				Logger.i("go " + new Gson().toJson(local));
				MapActivity.start(this, 2, lat, lon);
			} else if (menu.get(position).getName().equals("附近诊所")) {
				Utils.recordPoint(this, "九宫格_附近诊所");
				String[] location = Constant.getLocationStatus(getApplicationContext());
				String lat = location[0];
				String lon = location[2];
				Logger.i("go " + new Gson().toJson(location));
				MapActivity.start(this, 1, lat, lon);
			} else if ("扫一扫".equals(menu.get(position).getLink())) {
				Utils.recordPoint(this, "九宫格_扫一扫");
				// When judgePermission reports true for CAMERA, the tap only shows the permission
				// message and the scanner is not opened.
				boolean judgePermission = PermissionUtils.judgePermission(AllMenuActivity.this, Manifest.permission.CAMERA);
				if (judgePermission) {
					com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.CAMERA);
					return;
				} else {
					// On HarmonyOS, a camera permission that is not granted and whose dialog flag
					// from getPermissionDialogIsShow is set also goes to the permission message
					// instead of a new request.
					if (Utils.isHarmonyOs() && !PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)
							&& com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(Manifest.permission.CAMERA)) {
						//跳转设置
						com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.CAMERA);
						return;
					}
				}
				// When the permission is still missing, a dialog that cannot be cancelled explains
				// it. Its button requests CAMERA with code 0 and registers this activity for the
				// outcome. The scanner does not open on this tap, so the user has to tap the entry
				// again.
				if (!PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)) {
					ArrayList<PermissionDialogBean> beans = new ArrayList<>();
					beans.add(new PermissionDialogBean(R.drawable.camera_permission, "相机权限", "使用扫一扫需要，如不授予权限将不能使用此功能，不影响其它功能使用。"));
					PermissionDialog permissionDialog = new PermissionDialog(this, beans);
					permissionDialog.setCancelable(false);
					permissionDialog.setCanceledOnTouchOutside(false);
					permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
						@Override
						public void know() {
							permissionDialog.dismiss();
							PermissionUtils.requestPermission(AllMenuActivity.this, Manifest.permission.CAMERA, 0);
							PermissionUtils.checkPermission(AllMenuActivity.this, Manifest.permission.CAMERA, AllMenuActivity.this);
						}
					});
					permissionDialog.show();
					return;
				}
				Intent intent = new Intent();
				intent.setClass(this, CaptureActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 19 is the one onActivityResult treats as a scan result.
				startActivityForResult(intent, 19);
			} else if ("上传档案".equals(menu.get(position).getLink())) {
				Utils.recordPoint(this, "九宫格_拍照上传");
				openAlbum(view);
			} else if ("支付".equals(menu.get(position).getLink())) {
				Utils.recordPoint(this, "九宫格_我的钱包");
				startActivity(new Intent(AllMenuActivity.this, MineWalletActivity.class));
			} else if ("卡券".equals(menu.get(position).getLink())) {
				// Code 18 is shared with the discovery entry. A RESULT_OK from either screen makes
				// this activity finish with RESULT_OK as well.
				startActivityForResult(new Intent(AllMenuActivity.this, ReceiveFrameActivity.class), 18);
			} else if ("我的档案".equals(menu.get(position).getLink())) {
				startActivity(new Intent(AllMenuActivity.this, ArchiveFrameActivity.class));
			} else if ("设备管理".equals(menu.get(position).getLink())) {
				Utils.recordPoint(this, "九宫格_血压血糖仪");
				Intent intent = new Intent(AllMenuActivity.this, DeviceListActivity.class).putExtra("uid", Constant.getUserId(AllMenuActivity.this));
				startActivity(intent);
			} else if ("发现".equals(menu.get(position).getLink())) {
				startActivityForResult(new Intent(AllMenuActivity.this, DiscoveryActivity.class), 18);
			} else if ("录入血压".equals(menu.get(position).getLink())) {
				startActivity(new Intent(AllMenuActivity.this, InputBloodPressureActivity.class));
			} else if (menu.get(position).getName().equals("线上签约")) {
				startActivity(new Intent(AllMenuActivity.this, SignContractSecondActivity.class)
						.putExtra("isOpen", "1")
						.putExtra("op", 1));
			} else if ("我要就诊".equals(menu.get(position).getLink())) {
				MyTreatmentActivity.start(this);
			} else if ("数据统计".equals(menu.get(position).getLink())) {
				startActivity(new Intent(this, DataStatisticsActivity.class));
			} else if ("家庭空间".equals(menu.get(position).getLink())) {
				Utils.recordPoint(this, "九宫格_家庭空间");
				LCWebApplication.getApp().isHaveFamilySpace(this);
			} else if ("预约挂号".equals(menu.get(position).getLink())) {
				// The tapped entry's perfect and alias values are passed through to the
				// appointment screen unchanged.
				startActivity(new Intent(this, AppointmentActivity.class)
						.putExtra("perfect", menu.get(position).getPerfect())
						.putExtra("alias", menu.get(position).getAlias()));
				Utils.recordPoint(this, "预约挂号");
			} else if ("约跑".equals(menu.get(position).getLink())) {
				startActivity(new Intent(this, AboutRunActivity.class));
				Utils.recordPoint(this, "约跑");
			} else if ("挂号记录".equals(menu.get(position).getLink())) {
				startActivity(new Intent(this, RegisteredRecordActivity.class));
				Utils.recordPoint(this, "挂号记录");
			} else if ("体脂秤".equals(menu.get(position).getLink())) {
				startActivity(new Intent(this, ScaleMainActivity.class));
			} else {
				startActivity(new Intent(AllMenuActivity.this, DisplayActivity.class).putExtra("url", menu.get(position)
						.getLink()));
			}
			// Checked again after the dispatch: tapping the discovery entry clears
			// Constant.isNewActivity and redraws the grid with that flag cleared.
			if ("发现".equals(menu.get(position).getLink())) {
				Constant.isNewActivity = false;
				myAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void swapDataPosition(int fromPosition, int toPosition) {
		MenuEntity fromModel = menu.get(fromPosition);
		MenuEntity toModel = menu.get(toPosition);

		if (fromModel.getLink() != null && toModel.getLink() != null) {

			//更改order值进行排序
			int fromOrder = fromModel.getOrder();
			// Only the two end entries exchange order values; entries between them keep their own
			// order values while their list positions shift.
			fromModel.setOrder(toModel.getOrder());
			toModel.setOrder(fromOrder);

			// The moved entry is carried one slot at a time. Moving from 1 to 3 in [A,B,C,D] swaps
			// (1,2) and then (2,3), giving [A,C,D,B]. When the positions are equal, no swap runs,
			// but the move is still reported and edit mode still starts.
			if (fromPosition < toPosition) {
				for (int i = fromPosition; i < toPosition; i++) {
					Collections.swap(menu, i, i + 1);
				}
			} else if (fromPosition > toPosition) {
				for (int i = fromPosition; i > toPosition; i--) {
					Collections.swap(menu, i, i - 1);
				}
			}

			//局部刷新
			myAdapter.notifyItemMoved(fromPosition, toPosition);
			toolbar.setRightLayoutEnable(true);
			isDrag = true;
		} else {
			myAdapter.notifyItemChanged(toPosition);
			myAdapter.notifyItemChanged(fromPosition);
		}
	}
	/**
	 * Looks up the role for the stored user_id, saves it as "userType" and opens a screen chosen
	 * by role. Roles 2 and 4 both open the records query; any other value opens nothing. The
	 * progress dialog is closed only in onSuccess.
	 */
	private void jump2DDFAP() {
		DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
		String userId = Constant.getValue(this, "user_id");
		if(!TextUtils.isEmpty(userId)){//查角色
			HttpHelper.getJsonService().getUserRole(userId).enqueue(new ResultCallBack<Integer>() {
				@Override
				public void onSuccess(Integer value) {
					DialogUtil.getInstance().close();
					Constant.editSharedPreferences("userType",value,getApplicationContext());
					switch (value) {
						case 1:
							startActivity(new Intent(AllMenuActivity.this, DAMemberActivity.class));
							break;
						case 2:
							startActivity(new Intent(AllMenuActivity.this, DQueryRecordsActivity.class));
							break;
						case 3:
							AppointCheckActivity.startAppointCheckFormDoctor(AllMenuActivity.this);
							break;
						case 4:
							startActivity(new Intent(AllMenuActivity.this, DQueryRecordsActivity.class));
							break;
						default:
							break;
					}
					Utils.recordPoint(AllMenuActivity.this,"DDFAO/AMP");
				}
			});
		}
	}

	/**
	 * Never assigned, so it keeps the int default 0. The picker is started with request code 0,
	 * and onActivityResult checks for 0 in its picker branch.
	 */
	private static int SELECT_PICTURE;
	private static int CASE_CAMERA = 1988;
	public ArrayList<String> mSelectPath = new ArrayList<String>();
	/**
	 * selectedMode and maxNum are passed to the picker as the selection mode and the selection
	 * limit of 8.
	 */
	int selectedMode = 1;
	int maxNum = 8;

	/**
	 * 打开相册
	 */
	public void openAlbum(View v) {
		//兼容Android11 适配分区存储 进行判断如果11不申请存储读取权限 做兼容处理
		String[] permissions;
		// From API 30 upward, only CAMERA goes into the runtime request. Storage is covered by
		// all-files access, and without that access the method goes to the files-access prompt and
		// returns. Below API 30, storage and camera are both requested.
		if (Build.VERSION.SDK_INT >= 30) {
			permissions = new String[]{Manifest.permission.CAMERA};
			if (!Environment.isExternalStorageManager()) {
				Utils.filesAccessPermission(this, "存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。");
				return;
			}
		} else {
			permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
			boolean judgePermission = PermissionUtils.judgePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (judgePermission) {
				com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				return;
			}
		}
		boolean judgePermission = PermissionUtils.judgePermission(this, Manifest.permission.CAMERA);
		if (judgePermission) {
			com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.CAMERA);
			return;
		}
		// permissionList is handled as the set still to be granted. When it is empty, the picker
		// opens at once; otherwise only the explanation dialog appears.
		List<String> permissionList = PermissionUtils.checkMorePermissions(this, permissions);
		if (Utils.isHarmonyOs() && !permissionList.isEmpty() && com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(permissionList)) {
			//跳转设置
			com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, permissionList.toArray(new String[permissionList.size()]));
			return;
		}
		if (!permissionList.isEmpty()) {
			ArrayList<PermissionDialogBean> beans = new ArrayList<>();
			// The dialog gets one explanation row for each permission in the list, so it can show
			// one or two rows.
			if (permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				beans.add(new PermissionDialogBean(R.drawable.storage_permission, "存储权限", "存储照片时需要该权限，如不授予权限可能会影响图片存储使用，不影响其它功能使用。"));
			}
			if (permissionList.contains(Manifest.permission.CAMERA)) {
				beans.add(new PermissionDialogBean(R.drawable.camera_permission, "相机权限", "拍照上传需要相机权限，如不授予权限将不能使用此功能，不影响其它功能使用。"));
			}
			PermissionDialog permissionDialog = new PermissionDialog(this, beans);
			permissionDialog.setCancelable(false);
			permissionDialog.setCanceledOnTouchOutside(false);
			String[] finalPermissions = permissions;
			permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
				@Override
				public void know() {
					permissionDialog.dismiss();
					// The request uses code 0, and the picker is not opened here, so the user has
					// to trigger the upload again after granting.
					PermissionUtils.requestMorePermissions(AllMenuActivity.this, finalPermissions, 0);
				}
			});
			permissionDialog.show();
		} else {
			// mSelectPath is reset just before the intent is built, so the picker starts with no
			// preselected paths.
			mSelectPath = new ArrayList<String>();
			Intent intent = new Intent(this, MultiImageSelectorActivity.class);
			// 是否显示相机
			intent.putExtra("show_camera", true);
			// 最大可选择图片数量
			intent.putExtra("max_select_count", maxNum);
			// 选择模式
			intent.putExtra("select_count_mode", selectedMode);
			// 默认选择
			if (mSelectPath != null && mSelectPath.size() > 0) {
				intent.putExtra("default_list", mSelectPath);
			}
			startActivityForResult(intent, SELECT_PICTURE);
		}
	}

	@Override
	public void onHasPermission() {

	}

	@Override
	public void onUserHasAlreadyTurnedDown(String... permissions) {

	}

	@Override
	public void onUserHasAlreadyTurnedDownAndDontAsk(final String... permission) {
		// Waits 1000 ms before showing the message for permissions that were denied with "don't
		// ask again".
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(AllMenuActivity.this, permission);
			}
		}, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null or unreadable scan result is caught by the catch below and ends in the
		// "unsupported code" toast. Scan results are routed by prefix in the order shown. A member
		// code passes on everything after the prefix is removed, so "zalvevo_member_123" gives
		// userId "123". Anything that matches no rule is appended raw to MAIN_URL and opened as a
		// page.
		if (requestCode == 19) {
			// A cancelled scan, or any result code other than RESULT_OK, does nothing.
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				try {
					String scanResult = bundle.getString("result");
					if (scanResult.contains("zalvevo_member_")) {
						startActivity(new Intent(AllMenuActivity.this, MineQrCoderActivity.class).putExtra("op", 2)
								.putExtra("userId", scanResult.replaceAll("zalvevo_member_", "")));
					} else if (scanResult.startsWith("qrcode1_")) {
						startActivity(new Intent(this, PaymentOhersActivity.class).putExtra("result", scanResult));
					} else {
						Log.e("zalvevo", scanResult);
						// Codes that fit tianyuScannerPay's pattern go to the payment screen as
						// they are. Only the remaining codes fall through to the MAIN_URL page.
						if (tianyuScannerPay(scanResult)) {
							startActivity(new Intent(AllMenuActivity.this, ScannerPayActivity.class).putExtra("url", scanResult));
						} else {
							String url = LCWebApplication.MAIN_URL + "qrcode/scan/url:" + scanResult;
							startActivity(new Intent(AllMenuActivity.this, DisplayActivity.class).putExtra("url", url));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(AllMenuActivity.this, "不支持此类二维码。", Toast.LENGTH_LONG).show();
				}
			}
		} else {
			// Non-scan results are handled only on RESULT_OK, and the request code decides which
			// branch runs.
			if (resultCode == RESULT_OK) {
				if (requestCode == CASE_CAMERA) {
					mSelectPath = data.getStringArrayListExtra("select_result");
					Intent intent = new Intent(this, UploadArchivesActivity.class);
					intent.putStringArrayListExtra("array", mSelectPath);
					startActivity(intent);
				} else if (requestCode == SELECT_PICTURE) {
					mSelectPath = data.getStringArrayListExtra("select_result");
					// An empty selection returns silently and opens no upload screen.
					if (mSelectPath.size() > 0) {
						Intent intent = new Intent(this, UploadArchivesActivity.class);
						intent.putStringArrayListExtra("array", mSelectPath);
						startActivity(intent);
					}
				} else if (requestCode == 18) {
					// Passes the sub-screen's success up to whoever started this activity, then
					// closes it.
					setResult(RESULT_OK);
					finish();
				}
			}
		}
	}

	/**
	 * Returns true only for a non-empty string that contains "SP_" and "LK" and splits on "_" into
	 * more than three parts, where part 1 equals "198681" and part 2 equals "1". "SP_198681_1_LK"
	 * splits into 4 parts and returns true; "SP_198681_1" splits into 3 and returns false. Any
	 * exception gives false.
	 */
	private boolean tianyuScannerPay(String scanResult) {
		boolean result = false;
		try {
			if (!StringUtils.isEmpty(scanResult) && scanResult.indexOf("SP_") != -1 && scanResult.indexOf("LK") != -1) {
				String[] strings = scanResult.split("_");
				if (strings != null && strings.length > 3) {
					String tail = strings[1];
					String self = strings[2];
					if (!StringUtils.isEmpty(tail) && "198681".equals(tail)) {
						if ("1".equals(self) && !StringUtils.isEmpty(strings[2])) {
							result = true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Posts to IS_SHOW_DOT_URL with an empty header map and callback id 111. When res is 1, data
	 * above 0 stores "0" and anything else stores "1". Any other res leaves Constant.IS_SHOW_DOT
	 * unchanged, but the grid is redrawn in both cases.
	 */
	private void getIsShowDot() {
		String url = UrlManager.IS_SHOW_DOT_URL;
		Map<String, String> headerMap = new HashMap<>();
		MyAsyncHttp.post(url, headerMap, true, 111, new JsonCallback() {
			@Override
			public void onResponse(JSONObject response, int id) {
				Log.d("dd", "### getIsShowDot = " + response.toString());
				try {
					if (response.getInt("res") == 1) {
						if (response.getInt("data") > 0) {
							/**推送消息未阅读**/
							Constant.IS_SHOW_DOT = "0";
						} else {
							/**推送消息已读**/
							Constant.IS_SHOW_DOT = "1";
						}
					}
					if (null != myAdapter) {
						myAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Exception e, int id) {
				// A failed request is only logged, so the previous dot flag stays in effect.
				e.printStackTrace();
			}

			@Override
			public void onBefore(int id) {
			}

			@Override
			public void onAfter(int id) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the drag flag as the activity is destroyed. Unsaved order changes in menu are not
		// sent anywhere.
		isDrag = false;
	}


}
