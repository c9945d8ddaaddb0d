/*
 * ColumnEntity for the primary key, adding a flag for whether the key's value is generated
 * automatically.
 */
package me.happy.easydb.bean;

/**
 * 功能描述-主键属性描述实体类 <br>
 */
public class PrimaryKeyEntity extends ColumnEntity {

	/** 自增长 */
	private boolean isAutoGenerate;

	public boolean isAutoGenerate() {
		return isAutoGenerate;
	}

	public void setAutoGenerate(boolean isAutoGenerate) {
		this.isAutoGenerate = isAutoGenerate;
	}

}
