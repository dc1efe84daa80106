/*
 * Holds one call record as public String fields with plain getters. Because the class is
 * Serializable, a Record can be written whole through Java serialization. Every field, type and
 * status included, stays an unparsed string.
 */
package com.sytevan.patient.app.model;

import java.io.Serializable;

/** One call to a doctor: type "1" phone, "2" video; status "1" in call … "7" (see CallRecordsActivity). */
public class Record implements Serializable {
    public String id, type, status, phone, dept_id, dept_name, order_id, name, create_date, logo_img_path;

    public String getId() { return id; }
    public String getType() { return type; }
    public String getStatus() { return status; }
    public String getPhone() { return phone; }
    public String getDept_id() { return dept_id; }
    public String getDept_name() { return dept_name; }
    public String getOrder_id() { return order_id; }
    public String getName() { return name; }
    public String getCreate_date() { return create_date; }
    public String getLogo_img_path() { return logo_img_path; }
}
