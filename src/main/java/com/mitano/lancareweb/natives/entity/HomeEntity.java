/*
 * Holds one home-screen payload as plain mutable fields: a result code and message, user info,
 * several lists of banners, consults, goods, menus, posts and doctors, and some flags and links.
 * Every getter or setter only stores or returns the reference it is given, with no copying, checks
 * or defaults, so any object or list field stays null until its setter runs. Three non-static
 * inner classes (SecBanner, DoctorList, DoctorSild) group nested values. Because they are inner
 * classes, creating one needs an enclosing HomeEntity instance, for example home.new SecBanner().
 */
package com.mitano.lancareweb.natives.entity;

import com.mitano.lancareweb.bean.DoctorBean;
import com.mitano.lancareweb.natives.home.bean.OutpatientBean;
import com.mitano.lancareweb.natives.home.bean.ServiceBean;

import java.util.ArrayList;
import java.util.List;

public class HomeEntity {
	private int res;
	private String msg;
	private int is_owncontracttest;
	private User userinfo;
	private ArrayList<BannerEntity> activity;
	private ArrayList<SecretConsultEntity> consultsecret;
	private ArrayList<BannerEntity> banner;
	private ArrayList<ConsultEntity> consult;
	private ArrayList<GoodsEntity> goods;
	/**
	 * The fully qualified name fixes both menu and my to the MenuEntity type from the natives.dao
	 * package.
	 */
	private ArrayList<com.mitano.lancareweb.natives.dao.MenuEntity> menu;
	private ArrayList<com.mitano.lancareweb.natives.dao.MenuEntity> my;
	private ArrayList<TopicEntity> posts;
	private ArrayList<TipsEntity> knowledges;
	private DoctorEntity doctor;
	private ArrayList<HeadLineEntity> font_banner;
	/**
	 * activitylist is declared as List rather than ArrayList, so its setter accepts any List
	 * implementation, unlike the other list fields.
	 */
	private List<ActivityEntity> activitylist;
	/**
	 * doctorList, a plain list of DoctorBean, and doctorlist below, the DoctorList wrapper, differ
	 * only by letter case; getDoctorList and getDoctorlist return these two different fields.
	 */
	private ArrayList<DoctorBean> doctorList;
	private String font_banner_icon;
	private int unsigned_user;
	private DoctorBean familyDoctor;
	private DoctorSild doctorSild;
	private int is_selfcontract;
	private String show_more_url;
	private DoctorList doctorlist;
	private ArrayList<OutpatientBean>hall;
	private String selfcontract_text;
	private String selfcontract_url;

	/**
	 * Reads the field secbanner, which is declared further down; the capital B in the accessor
	 * name does not match the field's spelling.
	 */
	public SecBanner getSecBanner() {
		return secbanner;
	}

	public void setSecBanner(SecBanner secBanner) {
		this.secbanner = secBanner;
	}

	private int is_activity;
	private SecBanner secbanner;
	private CustomBean articles;

	public CustomBean getArticles() {
		return articles;
	}

	public void setArticles(CustomBean articles) {
		this.articles = articles;
	}

	private ArrayList<ServiceBean> serviceUrl;

	public ArrayList<ServiceBean> getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(ArrayList<ServiceBean> serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	private HeadLineEntity headline;

	/**
	 * Replaces the stored wrapper reference; a caller that kept the old DoctorList object still
	 * sees that old one.
	 */
	public void setDoctorlist(DoctorList doctorlist) {
		this.doctorlist = doctorlist;
	}

	public ArrayList<OutpatientBean> getHall() {
		return hall;
	}

	public void setHall(ArrayList<OutpatientBean> list) {
		this.hall = list;
	}

	public DoctorList getDoctorlist() {
		return doctorlist;
	}

	/**
	 * Despite its name, this is an ordinary void method and not a constructor; it has the same
	 * effect as setDoctorlist.
	 */
	public void DoctorList(DoctorList doctorlist) {
		this.doctorlist = doctorlist;
	}

	public HeadLineEntity getHeadline() {
		return headline;
	}

	public void setHeadline(HeadLineEntity headline) {
		this.headline = headline;
	}

	/**
	 * Wraps a banner list together with an int show value; as a non-static inner class, each
	 * instance keeps a reference to the HomeEntity that created it.
	 */
	public class SecBanner {
		private ArrayList<BannerEntity> list;

		public int getShow() {
			return show;
		}

		public void setShow(int show) {
			this.show = show;
		}

		private int show;

		public ArrayList<BannerEntity> getList() {
			return list;
		}

		public void setList(ArrayList<BannerEntity> list) {
			this.list = list;
		}
	}

	public String getFont_banner_icon() {
		return font_banner_icon;
	}

	public void setFont_banner_icon(String font_banner_icon) {
		this.font_banner_icon = font_banner_icon;
	}

	public DoctorBean getFamilyDoctor() {
		return familyDoctor;
	}

	public void setFamilyDoctor(DoctorBean familyDoctor) {
		this.familyDoctor = familyDoctor;
	}

	public int getUnsigned_user() {
		return unsigned_user;
	}

	public void setUnsigned_user(int unsigned_user) {
		this.unsigned_user = unsigned_user;
	}

	public DoctorSild getDoctorSild() {
		return doctorSild;
	}

	public void setDoctorSild(DoctorSild doctorSild) {
		this.doctorSild = doctorSild;
	}

	public ArrayList<DoctorBean> getDoctorList() {
		return doctorList;
	}

	public void setDoctorList(ArrayList<DoctorBean> doctorList) {
		this.doctorList = doctorList;
	}

	public int getIs_owncontracttest() {
		return is_owncontracttest;
	}

	public void setIs_owncontracttest(int is_owncontracttest) {
		this.is_owncontracttest = is_owncontracttest;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show
	 * through getActivitylist.
	 */
	public void setActivitylist(List<ActivityEntity> activitylist) {
		this.activitylist = activitylist;
	}

	public int getIs_activity() {
		return is_activity;
	}

	public void setIs_activity(int is_activity) {
		this.is_activity = is_activity;
	}

	public String getSelfcontract_text() {
		return selfcontract_text;
	}

	public void setSelfcontract_text(String selfcontract_text) {
		this.selfcontract_text = selfcontract_text;
	}

	public String getSelfcontract_url() {
		return selfcontract_url;
	}

	public void setSelfcontract_url(String selfcontract_url) {
		this.selfcontract_url = selfcontract_url;
	}

	public String getShow_more_url() {
		return show_more_url;
	}

	public void setShow_more_url(String show_more_url) {
		this.show_more_url = show_more_url;
	}

	public int getIs_selfcontract() {
		return is_selfcontract;
	}

	public void setIs_selfcontract(int is_selfcontract) {
		this.is_selfcontract = is_selfcontract;
	}

	public ArrayList<BannerEntity> getActivity() {
		return activity;
	}

	public void setActivity(ArrayList<BannerEntity> activity) {
		this.activity = activity;
	}

	public ArrayList<SecretConsultEntity> getConsultsecret() {
		return consultsecret;
	}

	public void setConsultsecret(ArrayList<SecretConsultEntity> consultsecret) {
		this.consultsecret = consultsecret;
	}

	public User getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(User userinfo) {
		this.userinfo = userinfo;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public ArrayList<BannerEntity> getBanner() {
		return banner;
	}

	public void setBanner(ArrayList<BannerEntity> banner) {
		this.banner = banner;
	}

	public ArrayList<ConsultEntity> getConsult() {
		return consult;
	}

	public void setConsult(ArrayList<ConsultEntity> consult) {
		this.consult = consult;
	}

	public ArrayList<GoodsEntity> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<GoodsEntity> goods) {
		this.goods = goods;
	}

	public ArrayList<com.mitano.lancareweb.natives.dao.MenuEntity> getMenu() {
		return menu;
	}

	public void setMenu(ArrayList<com.mitano.lancareweb.natives.dao.MenuEntity> menu) {
		this.menu = menu;
	}

	public ArrayList<TopicEntity> getPosts() {
		return posts;
	}

	public void setPosts(ArrayList<TopicEntity> posts) {
		this.posts = posts;
	}

	public ArrayList<TipsEntity> getKnowledges() {
		return knowledges;
	}

	public void setKnowledges(ArrayList<TipsEntity> knowledges) {
		this.knowledges = knowledges;
	}

	public DoctorEntity getDoctor() {
		return doctor;
	}

	public void setDoctor(DoctorEntity doctor) {
		this.doctor = doctor;
	}

	public ArrayList<HeadLineEntity> getFont_banner() {
		return font_banner;
	}

	public void setFont_banner(ArrayList<HeadLineEntity> font_banner) {
		this.font_banner = font_banner;
	}

	public List<ActivityEntity> getActivitylist() {
		return activitylist;
	}

	public ArrayList<com.mitano.lancareweb.natives.dao.MenuEntity> getMy() {
		return my;
	}

	public void setMy(ArrayList<com.mitano.lancareweb.natives.dao.MenuEntity> my) {
		this.my = my;
	}

	/**
	 * Carries one list of DoctorBean and is reached through the doctorlist field, which is
	 * separate from the doctorList field.
	 */
	public class DoctorList {
		private ArrayList<DoctorBean> list;

		public ArrayList<DoctorBean> getList() {
			return list;
		}

		public void setList(ArrayList<DoctorBean> list) {
			this.list = list;
		}
	}

	/**
	 * Pairs a url with a list of strings; its two fields have package access, so code in this
	 * package can set them directly without the setters.
	 */
	public class DoctorSild {
		String url;
		ArrayList<String> list;

		public ArrayList<String> getList() {
			return list;
		}

		public void setList(ArrayList<String> list) {
			this.list = list;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

}
