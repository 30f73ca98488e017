/*
 * Integer ids for ad platforms and public ad window types.
 */
package com.elrovel.sdk;

public interface Constants {

	/**
	 * Constant order differs from the ids, so ordinal() is not the id: GDTPLATID has ordinal 1 but
	 * type 2.
	 */
	static enum PlatType{
		TDPLATID(0),
		GDTPLATID(2),//优量汇广告
		CSJPLATID(1);//穿山甲广告
		private final int type;
		private PlatType(int type){this.type = type;}
		public int getType(){return this.type;}
	};
	//对外广告窗口类型
	static enum PublicAdType{
		OPENSCREENTYPE(1),//开屏
		DRAWNATURALTYPE(4),//模板信息流大图标
		HIGHFEEDNATURALTYPE(5),//模板信息流小图标
		TABLESCREENTYPE(7),//插屏
		LOWFEEDNATURALTYPE(8),//原生信息流小图标
		CUTFEEDTYPE(9);//原生信息流大图标
		private final int type;
		private PublicAdType(int type){this.type = type;}
		public int getType(){return this.type;}
	};
}
