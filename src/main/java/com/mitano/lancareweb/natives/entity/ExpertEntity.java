package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

/** 接口返回类型（应用中尚无读取其字段的代码） */
public class ExpertEntity implements Serializable {

}
