/*
 * Shows a lifestyle-habits form (diet, smoking, drinking, exercise, sleep and long-term
 * medication) in six collapsible sections, can refill it from a passed-in record, and posts the
 * choices to a server. onCreate calls initView, which binds every widget and then wires the
 * listeners; if the intent carries a record, setViewData then refills the widgets. The submit
 * button leads to sendCaseData, which reads the same widgets back into POST parameters. Checkbox
 * and radio labels are the values sent and restored, and multi-choice answers are joined with the
 * shared separator, so label text and the separator together form the stored format.
 */
package com.sytevan.patient.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syvotra.webutil.CommonBaseTitle;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.bean.LiftHabitData;
import com.sytevan.patient.bean.SendHabitEntity;
import com.sytevan.patient.common.Constant;
import com.sytevan.patient.config.config;

/**
 * One onClick switch serves the six section headers and the submit button; the radio and checkbox
 * toggles get their own anonymous listeners in setOnClickEvent.
 */
public class LifeHabitActivity extends BaseAc implements View.OnClickListener{  
	
	private LinearLayout ly_drinking,ly_eatting,ly_ishealth,ly_sleeping,ly_spottoing,ly_somking;
	private LinearLayout ly_drinking_message,ly_eatting_message,ly_ishealth_message,ly_sleeping_message
	                  ,ly_spottoing_message,ly_somking_message;
	/**
	 * One flag per section records whether its detail layout has been shown by a header click; all
	 * start false, so the first click on any header sets its detail layout VISIBLE.
	 */
	private boolean ly_drinking_isopen,ly_eatting_isopen,ly_ishealth_isopen,ly_sleeping_isopen
	                  ,ly_spottoing_isopen,ly_somking_isopen;
	private CheckBox hunsujunheng_cb,hunshiweizhu_cb,sushiweizhu_cb,shiyan_cb,
	                  shiyou_cb,shitang_cb;
	private RadioButton congbu_cb,yijie_cb,xi_cb,never_cb,quit_cb,
	                  he_cb;
	private EditText everyday_et,yanling_et;
	private CheckBox baijiu_cb,pijiu_cb,hongjiu_cb,huangjiu_cb,qita_cb;
	private RadioButton meitian_cb,meizhou_cb,ouer_cb,buduanlian_cb;
	private RadioButton sleep_yes_rb,sleep_no_rb;
	private RadioButton zhentongyao_cb,cuimian_cb,no_cb;
	private EditText time_cb,year_cb,duanlianfangshi_cb;
    private HttpUtils httpUtils ;
    private SendHabitEntity sendHabitEntity;
	private Button commit_btn;
	private LinearLayout jiuzhonglei ;
    /**
     * The same separator joins multi-choice labels in sendCaseData and splits them in setViewData,
     * so both sides must agree; for example, two diet choices A and B travel as "A_B" and split
     * back into "A" and "B".
     */
    private String sperator="_";
    private LinearLayout xiyandataLayout,duanliandataLayout;

    private CommonBaseTitle commonBaseTitle;

    private LiftHabitData habitData;//本活动传进的生活习惯对象，另外写的比较偏向于硬编码

    @Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.activity_life_habit_two);  
		initView();

        // With no "habitData" extra this is null, and the widgets keep their layout defaults.
        habitData=(LiftHabitData)this.getIntent().getSerializableExtra("habitData");//获取前面传递过来的生活习惯对象，进行数据的获取与填充
        // Must run after initView, because setViewData writes to widget fields that are only bound
        // there.
        if(habitData != null){
            setViewData(habitData );
        }


   
	}
	//view初始化
	private void initView(){

        commonBaseTitle=(CommonBaseTitle) this.findViewById(R.id.commonTitle);
        commonBaseTitle.setTitle("生活习惯编辑");

		ly_drinking=(LinearLayout) findViewById(R.id.ly_drinking);
		ly_eatting=(LinearLayout) findViewById(R.id.ly_eatting);
		ly_ishealth=(LinearLayout) findViewById(R.id.ly_ishealth);
		ly_sleeping=(LinearLayout) findViewById(R.id.ly_sleeping);
		ly_spottoing=(LinearLayout) findViewById(R.id.ly_spottoing);
		ly_somking=(LinearLayout) findViewById(R.id.ly_somking);
		
		//隐藏和显示的内容
		ly_drinking_message=(LinearLayout) findViewById(R.id.yinjiu_ll);
		ly_eatting_message=(LinearLayout) findViewById(R.id.yinshi_ll);
		ly_ishealth_message=(LinearLayout) findViewById(R.id.zhitong_ll);
		ly_sleeping_message=(LinearLayout) findViewById(R.id.shuimian_ll);
		ly_spottoing_message=(LinearLayout) findViewById(R.id.yundong_ll);
        ly_somking_message=(LinearLayout) findViewById(R.id.xiyan_ll);
        commit_btn=(Button)findViewById(R.id.commit_btn);
		//饮食习惯
         hunsujunheng_cb=(CheckBox)findViewById(R.id.hunsujunheng_cb);
         hunshiweizhu_cb=(CheckBox)findViewById(R.id.hunshiweizhu_cb);
         sushiweizhu_cb=(CheckBox)findViewById(R.id.sushiweizhu_cb);
         shiyan_cb=(CheckBox)findViewById(R.id.shiyan_cb);
   	     shiyou_cb=(CheckBox)findViewById(R.id.shiyou_cb);
         shitang_cb=(CheckBox)findViewById(R.id.shitang_cb);
     
   	     //吸烟
        congbu_cb=(RadioButton)findViewById(R.id.congbu_cb);
        yijie_cb=(RadioButton)findViewById(R.id.yijie_cb);
   	    xi_cb=(RadioButton)findViewById(R.id.xi_cb );
   	    everyday_et=(EditText)findViewById(R.id.everyday_et);
   	    yanling_et=(EditText)findViewById(R.id.yanling_et);
   	   //饮酒
        never_cb=(RadioButton)findViewById(R.id.never_cb);
        quit_cb=(RadioButton)findViewById(R.id.quit_cb);
   	    he_cb=(RadioButton)findViewById(R.id.he_cb);
        baijiu_cb=(CheckBox)findViewById(R.id.baijiu_cb);   
        pijiu_cb=(CheckBox)findViewById(R.id.pijiu_cb);
        hongjiu_cb=(CheckBox)findViewById(R.id.hongjiu_cb);
        huangjiu_cb=(CheckBox)findViewById(R.id.huangjiu_cb);   
        qita_cb=(CheckBox)findViewById(R.id.qita_cb);
   	    
   	    //运动
        meizhou_cb=(RadioButton)findViewById(R.id.meizhou_cb);
        meitian_cb=(RadioButton)findViewById(R.id.meitian_cb);    
        ouer_cb=(RadioButton)findViewById(R.id.ouer_cb );
        buduanlian_cb=(RadioButton)findViewById(R.id.buduanlian_cb);

   	    //睡眠 
        sleep_yes_rb=(RadioButton)findViewById(R.id.sleep_yes_rb);
        sleep_no_rb=(RadioButton)findViewById(R.id.sleep_no_rb );
        
        //长期用药
        zhentongyao_cb=(RadioButton)findViewById(R.id.zhentongyao_cb);
        cuimian_cb=(RadioButton)findViewById(R.id.cuimian_cb);
   	    no_cb=(RadioButton)findViewById(R.id.no_cb);
   	    time_cb=(EditText)findViewById(R.id.time_cb);
   	    year_cb=(EditText)findViewById(R.id.year_cb);
      	duanlianfangshi_cb=(EditText)findViewById(R.id.duanlianfangshi_cb);  	   	    
   	    yanling_et=(EditText)findViewById(R.id.yanling_et);
   	    everyday_et=(EditText)findViewById(R.id.everyday_et);
   	    sleep_yes_rb=(RadioButton)findViewById(R.id.sleep_yes_rb );
   	    sleep_no_rb=(RadioButton)findViewById(R.id.sleep_no_rb );

   	    //是否否是针对有几个的信息填写显示的
   	    xiyandataLayout=(LinearLayout)findViewById(R.id.xiyandataLayout);
   	    duanliandataLayout=(LinearLayout)findViewById(R.id.duanliandataLayout);
   	    jiuzhonglei=(LinearLayout)findViewById(R.id.jiuzhonglei);
		
		// Listeners are attached last because their bodies use fields such as yanling_et, time_cb
		// and jiuzhonglei, which must already be bound.
		setOnClickEvent();
	}
	//设置监听时间
	private void setOnClickEvent(){
		ly_drinking.setOnClickListener(this);
		ly_eatting.setOnClickListener(this);
		ly_ishealth.setOnClickListener(this);
		ly_sleeping.setOnClickListener(this);
		ly_spottoing.setOnClickListener(this);
		ly_somking.setOnClickListener(this);	
		commit_btn.setOnClickListener(this);
		
		//关于选择吸烟的话就开放了一下
		xi_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {			
					// The test reads xi_cb's own checked and selected states rather than the
					// isChecked argument; the field is disabled only when both are false.
					if(!xi_cb.isSelected()&&!xi_cb.isChecked()){
						yanling_et.setText("0");
						everyday_et.setText("0");
						yanling_et.setEnabled(false);
						everyday_et.setEnabled(false);
                        xiyandataLayout.setVisibility(View.GONE);
						
					}else{
						yanling_et.setEnabled(true);
						everyday_et.setEnabled(true);
                        xiyandataLayout.setVisibility(View.VISIBLE);
					}
			}
		});
		//判断不段练时，就不会存在关于练示的方法以及次数的状态了
		buduanlian_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {			
				if(buduanlian_cb.isChecked()||buduanlian_cb.isSelected()){
					time_cb.setText("0");
					year_cb.setText("0");
					duanlianfangshi_cb.setText("0");
					time_cb.setEnabled(false);
					year_cb.setEnabled(false);
					duanlianfangshi_cb.setEnabled(false);
                    duanliandataLayout.setVisibility(View.GONE);
				}else{
					time_cb.setEnabled(true);
					year_cb.setEnabled(true);
					duanlianfangshi_cb.setEnabled(true);
                    duanliandataLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		//判断是否天天有饮酒习惯做出一个状态选择
		he_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(he_cb.isChecked()||he_cb.isSelected()){
					jiuzhonglei.setVisibility(View.VISIBLE);
				}else{
					jiuzhonglei.setVisibility(View.GONE);
				}
				
			}
		});
	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//提交按钮
		case R.id.commit_btn:
			sendCaseData();
			break;
		//以下的模块的一些点击分析
		case R.id.ly_eatting:
						
			// Every header case flips its section the same way: the flag false gives VISIBLE and
			// then true, and the next click gives GONE and then false; the ternary simply negates
			// the flag.
			if(ly_eatting_isopen){
				ly_eatting_message.setVisibility(View.GONE);
				ly_eatting_isopen=ly_eatting_isopen?false:true;
			}else{
				ly_eatting_message.setVisibility(View.VISIBLE);
				ly_eatting_isopen=ly_eatting_isopen?false:true;;
			}
			break;
		case R.id.ly_somking:
			
			if(ly_somking_isopen){
				ly_somking_message.setVisibility(View.GONE);
				ly_somking_isopen=ly_somking_isopen?false:true;
			}else{
				ly_somking_message.setVisibility(View.VISIBLE);
				ly_somking_isopen=ly_somking_isopen?false:true;;
			}
			break;
		case R.id.ly_drinking:	
			if(ly_drinking_isopen){
				ly_drinking_message.setVisibility(View.GONE);
				ly_drinking_isopen=ly_drinking_isopen?false:true;
			}else{
				ly_drinking_message.setVisibility(View.VISIBLE);
				ly_drinking_isopen=ly_drinking_isopen?false:true;;
			}			
			break;		
		case R.id.ly_spottoing:		
			if(ly_spottoing_isopen){
				ly_spottoing_message.setVisibility(View.GONE);
				ly_spottoing_isopen=ly_spottoing_isopen?false:true;
			}else{
				ly_spottoing_message.setVisibility(View.VISIBLE);
				ly_spottoing_isopen=ly_spottoing_isopen?false:true;;
			}			
			break;
		case R.id.ly_sleeping:	
			if(ly_sleeping_isopen){
				ly_sleeping_message.setVisibility(View.GONE);
				ly_sleeping_isopen=ly_sleeping_isopen?false:true;
			}else{
				ly_sleeping_message.setVisibility(View.VISIBLE);
				ly_sleeping_isopen=ly_sleeping_isopen?false:true;;
			}	
			break;
		case R.id.ly_ishealth:		
			if(ly_ishealth_isopen){
				ly_ishealth_message.setVisibility(View.GONE);
				ly_ishealth_isopen=ly_ishealth_isopen?false:true;
			}else{
				ly_ishealth_message.setVisibility(View.VISIBLE);
				ly_ishealth_isopen=ly_ishealth_isopen?false:true;;
			}		
			
			break;
		}

		
	}


    /**
     * Matches by label text and only ever sets a box checked, never clears it; called once per
     * stored token, so "A_B" leaves both the A and B boxes checked, along with any box that was
     * already checked.
     */
    private void setCheckBoxStatus(CheckBox checkbx,String d){
        if(checkbx.getText().toString().equals(d)){
            checkbx.setChecked(true);
        }
    }

    /**
     * Unlike the checkbox helper, this also unchecks on a mismatch, so calling it for every button
     * in a group leaves only the one whose label equals the stored value checked, or none if no
     * label matches.
     */
    private void setRadioBtnStatus(RadioButton r,String d){
        if(r.getText().toString().equals(d)){
            r.setChecked(true);
        }else{
            r.setChecked(false);
        }
    }

    /**
     *
     * 数据回显
     */
    private void setViewData(LiftHabitData habitData){
        // getData() is dereferenced here and for each later field without a null check, so the
        // record passed in must carry a data object.
        String foodhibats=habitData.getData().getFoodhibats();

        if(foodhibats!=null&&foodhibats.length()>0){
            // Each token is compared against all six diet labels; a token that matches no label is
            // ignored.
            for(String d:foodhibats.split(sperator)){
                setCheckBoxStatus(hunsujunheng_cb, d);
                setCheckBoxStatus(hunshiweizhu_cb,d);
                setCheckBoxStatus(sushiweizhu_cb,d);
                setCheckBoxStatus(shiyan_cb,d);
                setCheckBoxStatus(shiyou_cb,d);
                setCheckBoxStatus(shitang_cb,d);
            }
        }

        String is_smook=habitData.getData().getIs_smook();
        if(is_smook!=null){
            setRadioBtnStatus(congbu_cb,is_smook);
            setRadioBtnStatus(yijie_cb,is_smook);
            setRadioBtnStatus(xi_cb,is_smook);

        }
        // The check-change listener only fires when the checked state actually changes, so this
        // repeats its enable and visibility logic to cover the case where setRadioBtnStatus left
        // xi_cb as it was.
        if(!xi_cb.isSelected()&&!xi_cb.isChecked()){
            yanling_et.setText("0");
            everyday_et.setText("0");
            yanling_et.setEnabled(false);
            everyday_et.setEnabled(false);
            xiyandataLayout.setVisibility(View.GONE);

        }else{
            yanling_et.setEnabled(true);
            everyday_et.setEnabled(true);
            xiyandataLayout.setVisibility(View.VISIBLE);
        }

        // Runs after the block above, so stored counts replace the "0" written there; a null value
        // clears the field to empty.
        everyday_et.setText(habitData.getData().getSmookcount()!=null?habitData.getData().getSmookcount():"");
        yanling_et.setText(habitData.getData().getSmookage()!=null?habitData.getData().getSmookage():"");

        String is_drink=habitData.getData().getIs_drink();
        if(is_drink!=null){
            setRadioBtnStatus(never_cb,is_drink);
            setRadioBtnStatus(quit_cb,is_drink);
            setRadioBtnStatus(he_cb,is_drink);
        }

        // Applies the he_cb rule directly, for the same reason as the smoking block, so the
        // drink-kind layout matches the restored choice.
        if(!he_cb.isChecked()&&!he_cb.isSelected()){
            jiuzhonglei.setVisibility(View.GONE);
        }else{
            jiuzhonglei.setVisibility(View.VISIBLE);
        }

        // Drink kinds are restored even when he_cb ends unchecked; they just stay hidden.
        String drink_kinds=habitData.getData().getDrink_kinds();
        if(drink_kinds!=null&&drink_kinds.length()>0){
            for(String d:drink_kinds.split(sperator)){
                setCheckBoxStatus(baijiu_cb,d);
                setCheckBoxStatus(pijiu_cb,d);
                setCheckBoxStatus(hongjiu_cb,d);
                setCheckBoxStatus(huangjiu_cb,d);
                setCheckBoxStatus(qita_cb,d);
            }
        }

        String is_exercise=habitData.getData().getIs_exercise();
        if(is_exercise!=null){

            setRadioBtnStatus(meitian_cb,is_exercise);
            setRadioBtnStatus(meizhou_cb,is_exercise);
            setRadioBtnStatus(ouer_cb,is_exercise);
            setRadioBtnStatus(buduanlian_cb,is_exercise);
        }

        // Same direct application for exercise; the stored time, years and method written next
        // overwrite any "0" set here.
        if(buduanlian_cb.isChecked()||buduanlian_cb.isSelected()){
            time_cb.setText("0");
            year_cb.setText("0");
            duanlianfangshi_cb.setText("0");
            time_cb.setEnabled(false);
            year_cb.setEnabled(false);
            duanlianfangshi_cb.setEnabled(false);
            duanliandataLayout.setVisibility(View.GONE);
        }else{
            time_cb.setEnabled(true);
            year_cb.setEnabled(true);
            duanlianfangshi_cb.setEnabled(true);
            duanliandataLayout.setVisibility(View.VISIBLE);
        }

        time_cb.setText(habitData.getData().getExercisetime()!=null ?habitData.getData().getExercisetime():"");
        year_cb.setText(habitData.getData().getExerciseyear()!=null ?habitData.getData().getExerciseyear():"");
        duanlianfangshi_cb .setText(habitData.getData().getExerciseway()!=null ?habitData.getData().getExerciseway():"") ;

        // Sleep and medication restore only radio states; no other view depends on them.
        String is_sleep=habitData.getData().getIs_sleep();
        if(is_sleep!=null){
            setRadioBtnStatus(sleep_yes_rb,is_sleep);
            setRadioBtnStatus(sleep_no_rb,is_sleep);
        }

        String is_longdose=habitData.getData().getIs_longdose();
        if(is_longdose!=null){
            setRadioBtnStatus(zhentongyao_cb,is_longdose);
            setRadioBtnStatus(cuimian_cb,is_longdose);
            setRadioBtnStatus(no_cb,is_longdose);
        }



    }

    /**
	 * 上传数据
	 */
	private void sendCaseData(){
		String healthrecord_id=Constant.getSPHealthrecordId(this);
        String url= config.getSendHabits();
        // A new HttpUtils is made on each submit and kept in the field; each tap of the button
        // starts a separate request.
        httpUtils = new HttpUtils();
        RequestParams    requestParams = new RequestParams();  
        requestParams.addBodyParameter("healthrecord_id",healthrecord_id );
        String foodhibats="";//饮食习惯
        // Each checked label is appended with a trailing separator, and the last character is cut
        // off afterwards; for example, A and C checked gives "A_C_" and then "A_C", and with
        // nothing checked an empty string is sent.
        if(hunsujunheng_cb.isChecked()){
            foodhibats+=hunsujunheng_cb.getText().toString()+sperator;
        }
        if(hunshiweizhu_cb.isChecked()){
            foodhibats+=hunshiweizhu_cb.getText().toString()+sperator;
        }
        if(sushiweizhu_cb.isChecked()){
            foodhibats+=sushiweizhu_cb.getText().toString()+sperator;
        }
        if(shiyan_cb.isChecked()){
            foodhibats+=shiyan_cb.getText().toString()+sperator;
        }
        if(shiyou_cb.isChecked()){
            foodhibats+=shiyou_cb.getText().toString()+sperator;
        }
        if(shitang_cb.isChecked()){
            foodhibats+=shitang_cb.getText().toString()+sperator;
        }
        if(foodhibats.length()>0){
            foodhibats=foodhibats.substring(0,foodhibats.length()-1);
        }        
        requestParams.addBodyParameter("foodhibats", foodhibats);
        
        String is_smook="";//是否吸烟
        // Later checks override earlier ones, so if more than one button reported checked the last
        // one wins; with none checked, is_smook is sent as an empty string.
        if(congbu_cb.isChecked()){
        	is_smook=congbu_cb.getText().toString();
        }
        if(yijie_cb.isChecked()){
        	is_smook=yijie_cb.getText().toString();
        }
        // smookcount and smookage are added only when xi_cb is checked; otherwise the two keys are
        // left out of the request entirely rather than sent as "0".
        if(xi_cb.isChecked()){
            is_smook=xi_cb.getText().toString();
            requestParams.addBodyParameter("smookcount", everyday_et.getText().toString());//每天
            requestParams.addBodyParameter("smookage", yanling_et.getText().toString());//烟龄
        }
        requestParams.addBodyParameter("is_smook", is_smook);
        
        
        
        
        // drink_capacity and, below, drink_year are always sent as the constant "0"; no widget
        // feeds them.
        requestParams.addBodyParameter("drink_capacity", "0");//饮酒量

        String is_drink="";//是否饮酒
        if(never_cb.isChecked()){
        	is_drink=never_cb.getText().toString();
        }
        if(quit_cb.isChecked()){
        	is_drink=quit_cb.getText().toString();
        }
        // drink_kinds is built and sent only inside this branch, so without he_cb checked the key
        // is absent even if kind boxes are checked.
        if(he_cb.isChecked()){
        	is_drink=he_cb.getText().toString();        
        	String drink_kinds="";//饮酒种类
            if(baijiu_cb.isChecked()){
            	drink_kinds+=baijiu_cb.getText().toString()+sperator;
            }
            if(pijiu_cb.isChecked()){
            	drink_kinds+=pijiu_cb.getText().toString()+sperator;
            }
            if(hongjiu_cb.isChecked()){
            	drink_kinds+=hongjiu_cb.getText().toString()+sperator;
            }
            if(huangjiu_cb.isChecked()){
            	drink_kinds+=huangjiu_cb.getText().toString()+sperator;
            }
            if(qita_cb.isChecked()){
            	drink_kinds+=qita_cb.getText().toString()+sperator;
            }
            if(drink_kinds.length()>0){
            	drink_kinds=drink_kinds.substring(0,drink_kinds.length()-1);
            }
            requestParams.addBodyParameter("drink_kinds", drink_kinds);           
        }
        requestParams.addBodyParameter("is_drink", is_drink);//是否饮酒      
        requestParams.addBodyParameter("drink_year", "0");//喝酒的年份
        
        
        
        String is_exercise="";//是否运动
        if(meitian_cb.isChecked()){
        	is_exercise=meitian_cb.getText().toString();
        }
        if(meizhou_cb.isChecked()){
        	is_exercise=meizhou_cb.getText().toString();
        }
        if(ouer_cb.isChecked()){
        	is_exercise=ouer_cb.getText().toString();
        }
        // buduanlian_cb is tested last, so its label wins over any other exercise choice that also
        // reported checked.
        if(buduanlian_cb.isChecked()){
        	is_exercise=buduanlian_cb.getText().toString();
        }
        requestParams.addBodyParameter("is_exercise", is_exercise);//是否运动
        
        
        //运动时间和剩下的运动数据
        if(!buduanlian_cb.isChecked()){
			String exercisetime=time_cb.getText().toString();
			requestParams.addBodyParameter("exercisetime", exercisetime);
			String exerciseyear=year_cb.getText().toString(); 
			requestParams.addBodyParameter("exerciseyear", exerciseyear);
			String exerciseway=duanlianfangshi_cb.getText().toString();
			requestParams.addBodyParameter("exerciseway", exerciseway);		
		}
        // is_sleep is always sent: if sleep_yes_rb is not checked, sleep_no_rb's label goes out
        // even when neither button is checked.
        if(sleep_yes_rb.isChecked()){
        	requestParams.addBodyParameter("is_sleep", sleep_yes_rb.getText().toString());	//是否有睡眠问题
        }else{
        	requestParams.addBodyParameter("is_sleep",sleep_no_rb.getText().toString());	//是否有睡眠问题
        }
	
		String is_longdose="";//是否长期用药
		// This group alone also accepts the selected state as a choice; the last matching button
		// wins, and with none the value is an empty string.
		if(zhentongyao_cb.isChecked()||zhentongyao_cb.isSelected()){
			is_longdose=zhentongyao_cb.getText().toString();
		}
		if(cuimian_cb.isChecked()||cuimian_cb.isSelected()){
			is_longdose=cuimian_cb.getText().toString();
		}
		if(no_cb.isChecked()||no_cb.isSelected()){
			is_longdose=no_cb.getText().toString();
		}
		 requestParams.addBodyParameter("is_longdose", is_longdose);  

        // Paired with cancleProgressDialog, which both callbacks call before showing their toast.
        buildProgressDataForUpload();
        // Sets this HttpUtils instance's cache expiry to 1000 ms before the POST.
        httpUtils. configCurrentHttpCacheExpiry(1000);
        httpUtils .send(HttpRequest.HttpMethod.POST,url,requestParams, new RequestCallBack<String >() {
            @Override
            public void onSuccess(ResponseInfo<String >  responseInfo) {
                // The response body is parsed with fastjson into SendHabitEntity; the result is
                // kept in a field and its isSuccess flag decides the outcome.
                sendHabitEntity=JSON.parseObject(responseInfo.result.toString(), SendHabitEntity.class);
                cancleProgressDialog();
                // Only a reply that reports success closes the activity; a reply that reports
                // failure keeps the form open with its entries, so it can be submitted again.
                if(sendHabitEntity.isSuccess()){
                    Tips.makeToast("提交成功", LifeHabitActivity.this);
                    finish();
                }else {
                    Tips.makeToast("提交失败", LifeHabitActivity.this);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure also dismisses the progress dialog and reports failure,
                // leaving the form as filled.
                cancleProgressDialog();
                Tips.makeToast("提交失败", LifeHabitActivity.this);
            }
        });
    }  
}
