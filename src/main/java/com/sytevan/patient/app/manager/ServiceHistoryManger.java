package com.sytevan.patient.app.manager;

import com.sytevan.patient.app.base.BaseActivity.SubscriberAdapter;
import com.sytevan.patient.app.model.Chat_list;
import com.sytevan.patient.app.model.HistoryDetial;
import com.sytevan.patient.app.model.ListProResult;
import com.sytevan.patient.app.model.MedicalBook;
import com.sytevan.patient.app.model.ProResult;

/** Past consultations; id is the consultation request id. */
public interface ServiceHistoryManger {
    void getServicelistdetial(String id, SubscriberAdapter<ProResult<HistoryDetial>> subscriber);

    /** The consultation's case documents (pictures). */
    void getmedicalbook(String id, SubscriberAdapter<ListProResult<MedicalBook>> subscriber);

    /** The consultation's stored chat messages. */
    void getchatlist(String id, SubscriberAdapter<ListProResult<Chat_list>> subscriber);
}
