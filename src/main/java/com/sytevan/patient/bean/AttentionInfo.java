/*
 * Holds one boolean, relation, read through isRelation and written through setRelation; it reads
 * false until set to true.
 */
package com.sytevan.patient.bean;

/**  @ClassName : AttentionInfo.java
 *  @Description : 判断关注关系返回的bean
 */

public class AttentionInfo {

    private boolean relation;

    public boolean isRelation() {
        return relation;
    }

    public void setRelation(boolean relation) {
        this.relation = relation;
    }
}
