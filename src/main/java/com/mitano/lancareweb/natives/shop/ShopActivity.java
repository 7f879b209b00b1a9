/*
 * Shows a pull-to-refresh list of shops with an auto-rotating banner above it, loading both from
 * the server in a background task. shopTask fetches one NewShopEntity for the stored city code.
 * Its onPostExecute fills the list through Adapter, builds the banner pages and dots through
 * SetLoginViewPager, and toggles the no-network overlay. Loads start from onCreate, a pull-down, a
 * tap on the overlay, and onResume when a shared-preference flag is set. A scheduler started in
 * onStart and shut down in onStop advances the banner index, which ScrollTask and the page
 * listener share under a lock on the pager, and a Handler applies it on the UI thread.
 */
package com.mitano.lancareweb.natives.shop;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.BannerEntity;
import com.mitano.lancareweb.natives.entity.NewShopEntity;
import com.mitano.lancareweb.natives.entity.ShopEntity;
import com.mitano.lancareweb.natives.pharmacy.PharmacyMainActivity;
import com.mitano.lancareweb.natives.ui.DragFloatActionLinearLayout;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.MyViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ShopActivity extends BaseActivity {
	AnimateFirstDisplayListener display;
	DisplayImageOptions options;
    private List<View> Logindots; // 图片标题正文的那些点
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Rebuilt by every SetLoginViewPager call and read by ScrollTask on the scheduler thread, so
     * it is null until the first load returns banners.
     */
    private List<ImageView> LoginImageViews;// 滑动的图片集合
    LinearLayout dot_box_middle;
	FrameLayout no_network;
	ImageLoader imageLoader = ImageLoader.getInstance();
	PullToRefreshListView shop_list;
	MyViewPager vp_moddle;
	/**
	 * Written by ScrollTask on the scheduler thread and by onPageSelected on the UI thread, both
	 * while holding the vp_moddle lock.
	 */
	int currentItems = 0;// 当前图片的索引号
	LinearLayout rl_middle;//中间背景
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_layout);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
        .showImageOnLoading(R.drawable.squer_img)
        .showImageForEmptyUri(R.drawable.squer_img)
        .showImageOnFail(R.drawable.squer_img).cacheOnDisc(true).build();//设置图片下载期间显示的图片
		no_network = (FrameLayout)findViewById(R.id.no_network);
		// The overlay is visible only after an empty or failed load. Tapping it shows the loading
		// dialog and retries, and onPostExecute closes the dialog.
		no_network.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.getInstance().show(ShopActivity.this, "正在加载，请稍后...");
				new shopTask().execute();
			}
		});
		shop_list =(PullToRefreshListView)findViewById(R.id.shop_list);
		// Only pull-down triggers a reload. onPostExecute calls onRefreshComplete to end the
		// spinner.
		shop_list.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		shop_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new shopTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
			
		});
		//当前浮动按钮
			((DragFloatActionLinearLayout)findViewById(R.id.img_btn)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		// initBanner must run before any load completes, because onPostExecute uses rl_middle and
		// SetLoginViewPager uses dot_box_middle and vp_moddle.
		initBanner();
		DialogUtil.getInstance().show(ShopActivity.this, "正在加载，请稍后...");
		new shopTask().execute();
	}
	//初始化Banner
	private void initBanner() {
		rl_middle = (LinearLayout)findViewById(R.id.rl_middle);
		dot_box_middle = (LinearLayout)findViewById(R.id.dot_box_middle);
		vp_moddle = (MyViewPager)findViewById(R.id.vp_moddle);
		Display dis = Tool.getDisplay(ShopActivity.this);
		int w = dis.getWidth();
		// The banner height is 22/64 of the screen width, using integer division: a
		// 1080-pixel-wide display gives 1080 * 22 / 64 = 371.
		int h = w * 22 / 64;
		// 中间部分的高度
		RelativeLayout.LayoutParams float_linear = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
		vp_moddle.setLayoutParams(float_linear);
		rl_middle.setVisibility(View.GONE);
	}
	public void goMenu(View v) {
		// The clicked view's tag must hold an integer string. Tag 1 opens the orders page in
		// DisplayActivity, and any other number opens MAIN_URL plus "shopcat".
		if(Integer.parseInt(v.getTag().toString())==1)
    		startActivity(new Intent(ShopActivity.this,DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL+"settings/orders"));
    	else
    		startActivity(new Intent(ShopActivity.this,DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL+"shopcat"));
	}

    /**
     * Rebuilds the banner from scratch: one full-size ImageView and one dot per entry, plus a new
     * adapter and a new page listener. Repeated loads therefore replace the old pages rather than
     * adding to them.
     */
    private void SetLoginViewPager(final ArrayList<BannerEntity> result) {
        LoginImageViews = new ArrayList<>();
        Logindots = new ArrayList<>();
        dot_box_middle.removeAllViews();
        for (int i = 0; i < result.size(); i++) {
            ImageView imageView = new ImageView(ShopActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            final int index = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!result.get(index).getLink().equals("") && !result.get(index).getLink().equals("http://")) {
                        startActivity(new Intent(ShopActivity.this, DisplayActivity.class).putExtra("url", result.get(index).getLink()));
                    }
                }
            });

            // Banner images are fetched from a path built under MAIN_URL, whereas list rows in
            // getView load the entity's image value as given.
            imageLoader.displayImage(LCWebApplication.MAIN_URL + "i/adverts/" + result.get(i).getImg(), imageView, options, display);
            LoginImageViews.add(imageView);
            LinearLayout dot_layout = (LinearLayout) LayoutInflater.from(ShopActivity.this).inflate(R.layout.dot_view_layout, null);
            ImageView dots = (ImageView) dot_layout.findViewById(R.id.dot_view);
            // Only the first dot starts highlighted, matching the page listener's oldPosition of
            // 0.
            if (i == 0) {
                dots.setBackgroundResource(R.drawable.blue_dot);
            }
            Logindots.add(dots);
            dot_box_middle.addView(dot_layout);
        }
        vp_moddle.setAdapter(new LoginMyAdapter(LoginImageViews));
        vp_moddle.setOnPageChangeListener(new LoginPageChangeListener());
    }

    @Override
    protected void onStart() {
        // A new executor is created on every start because the one shut down in onStop cannot
        // accept tasks again. ScrollTask first runs after 1 second, then every 10 seconds.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 当活动显示时，每10秒切换一次图片
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 10, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // 当活动不可见的时候停止切换
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    private class ScrollTask implements Runnable {
        public void run() {
            // Locks on the same object as onPageSelected, so reading and advancing the index
            // cannot interleave with a user swipe.
            synchronized (vp_moddle) {
            	System.out.println("currentItems: " + currentItems);
                // 轮播图尚未加载时跳过，避免异常终止定时任务
                if (LoginImageViews == null || LoginImageViews.isEmpty()) {
                    return;
                }
                // Wraps around: with 3 pages, index 2 becomes (2 + 1) % 3 = 0.
                currentItems = (currentItems + 1) % LoginImageViews.size();
                // 更新图片
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    /**
     * Created with the activity on the UI thread, so handleMessage runs there. ScrollTask posts an
     * empty message only to move setCurrentItem off the scheduler thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 显示图片
            vp_moddle.setCurrentItem(currentItems);
        }
    };



    /**
     * The pages are the prebuilt ImageViews themselves: instantiateItem returns the view it adds,
     * so isViewFromObject can compare identity.
     */
    private class LoginMyAdapter extends PagerAdapter {
        private List<ImageView> _arrayImageView;

        public LoginMyAdapter(List<ImageView> diceImageView) {
            _arrayImageView = diceImageView;
        }

        @Override
        public int getCount() {
            return _arrayImageView.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView view = null;
            try {
                view = _arrayImageView.get(position);
                ((ViewPager) container).addView(_arrayImageView.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }

    private class LoginPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Index of the dot currently drawn blue, used to grey it again when the page changes.
         */
        private int oldPosition = 0;

        /**
         * This method will be invoked when the current page is scrolled, either
         * as part of a programmatically initiated smooth scroll or a user
         * initiated touch scroll. position :Position index of the first page
         * currently being displayed. Page position+1 will be visible if
         * positionOffset is nonzero. positionOffset:Value from [0, 1) indicating
         * the offset from the page at position. positionOffsetPixels:Value in
         * pixels indicating the offset from position.
         *
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the shared index in step with the page the user swiped to, so the next
            // auto-scroll continues from there.
            synchronized (vp_moddle) {
                currentItems = position;
            }
            Logindots.get(oldPosition).setBackgroundResource(R.drawable.gray_dot);
            Logindots.get(position).setBackgroundResource(R.drawable.blue_dot);
            oldPosition = position;

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
	class shopTask extends AsyncTask<String,String,NewShopEntity>{
		@Override
		protected NewShopEntity doInBackground(String... params) {
			String city_code = Constant.getValue(ShopActivity.this, "city_code").trim();
			return MethodService.getShopList(city_code);
		}

		@Override
		protected void onPostExecute(NewShopEntity result) {
			super.onPostExecute(result);
			ArrayList<ShopEntity> array = result.getShopEntities();
			// An empty or missing shop list is treated as a failed load: the overlay is shown and
			// the banner is left as it was.
			if(array != null && array.size() != 0){
				shop_list.setAdapter(new Adapter(array));
                if(result.getBannerEntities()!=null&&result.getBannerEntities().size()>0){
                    rl_middle.setVisibility(View.VISIBLE);
                    SetLoginViewPager(result.getBannerEntities());
                }else{
                    rl_middle.setVisibility(View.GONE);
                }
				no_network.setVisibility(View.GONE);
			}
			else {
				no_network.setVisibility(View.VISIBLE);
			}
			// Runs on every outcome, ending both the loading dialog and any pull-down spinner.
			DialogUtil.getInstance().close();
			shop_list.onRefreshComplete();
		}
	}
	/**
	 * Binds each ShopEntity to a recycled row. getItem and getItemId return fixed values, so rows
	 * are identified only by position.
	 */
	class Adapter extends BaseAdapter {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ArrayList<ShopEntity> _array;
	
		public Adapter(ArrayList<ShopEntity> array) {
			_array = array;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return _array.size();
		}
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		
		@Override
		public View getView(final int position, View itemView, ViewGroup parent) {
			ViewHolder holder;
			if (itemView == null) {
				itemView = inflater.inflate(R.layout.shop_item_layout, null);
				holder = new ViewHolder(itemView);
				itemView.setTag(holder);
			}else{
				holder = (ViewHolder) itemView.getTag();
			}
			imageLoader.displayImage(_array.get(position).getImg(),holder.getImageIcon(), options, display);
			holder.getName().setText(_array.get(position).getName());
			holder.getExplain().setText(_array.get(position).getExplain());
			// The listener is replaced each time a recycled row is bound, so it always acts on
			// that row's current position.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Entries with pharmacyflag 1 record a point and open the pharmacy screen; all
					// others open their link in DisplayActivity.
					if(_array.get(position).getPharmacyflag()==1){
						Utils.recordPoint(ShopActivity.this, "智能药房-商城药房进入");
						Intent intent = new Intent();
						intent.setClass(ShopActivity.this, PharmacyMainActivity.class);
		                startActivity(intent);
					}else{
						startActivity(new Intent(ShopActivity.this,DisplayActivity.class).putExtra("url", _array.get(position).getLink()));
					}
				}
			});
			return itemView;
		}
	}
	/**
	 * Finds each child view on its first request and keeps it, so later binds of the same recycled
	 * row skip findViewById.
	 */
	public class ViewHolder {
		private View baseView;
		private ImageView img_icon ;
		private TextView txt_name;
		private TextView txt_explain;
		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}
		public ImageView getImageIcon() {
			if (img_icon == null) {
				img_icon = (ImageView) baseView.findViewById(R.id.img_icon);
			}
			return img_icon;
		}
		public TextView getName() {
			if (txt_name == null) {
				txt_name = (TextView) baseView.findViewById(R.id.txt_name);
			}
			return txt_name;
		}
		public TextView getExplain() {
			if (txt_explain == null) {
				txt_explain = (TextView) baseView.findViewById(R.id.txt_explain);
			}
			return txt_explain;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The "shop_data" flag requests a reload. It is reset to false right after starting one,
		// so each setting of the flag yields exactly one reload.
		if(Constant.getSharedPreferencesValueByKeyBoolean(this, "shop_data")){
			new shopTask().execute();
			Constant.editSharedPreferences("shop_data", false, ShopActivity.this);
		}
	}
}
