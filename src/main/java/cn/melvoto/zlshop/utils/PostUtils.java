/*
 * Sends an object's non-null fields as a UTF-8 form-encoded POST and returns the body of a 200
 * response. The status of the last request stays readable through getStatuCode.
 */
package cn.melvoto.zlshop.utils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class PostUtils {
	
	/**
	 * Stays 0 until a request gets a response, and keeps its old value if execute throws.
	 */
	private int mStatuCode=0;

	public String sendPost(String url, Object object) throws ClientProtocolException, 
	                                                         IOException, IllegalArgumentException, IllegalAccessException{
		
	      List<NameValuePair> params = new ArrayList<NameValuePair>();//此处为用来存放参数的容器
	      Class myclass=object.getClass(); 
	      // Only fields declared by the object's own class are read, static ones included. Names
	      // become the form keys and toString() of each value becomes the form value.
	      Field[] f=myclass.getDeclaredFields();//得到要传过去的实体类对象的字段数组
		     for (int i = 0; i < f.length; i++) {
		    	   f[i].setAccessible(true);
		    	   if (f[i].get(object) == null) continue;//未设置的字段不发送
		    	   params.add(new BasicNameValuePair(f[i].getName().toString(), f[i].get(object).toString()));//得到属性名及属性值，放在容器中
		     }
		  return post(url,params);			
	}
	
	private String post(String url, List<NameValuePair> params) throws ClientProtocolException, IOException{
        String result = "";
		HttpPost httpRequest=new HttpPost(url);         
        HttpEntity httpEntity=new UrlEncodedFormEntity(params,HTTP.UTF_8);
        httpRequest.setEntity(httpEntity);
        DefaultHttpClient defaultHttpClient=new DefaultHttpClient();  
        HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
        mStatuCode=httpResponse.getStatusLine().getStatusCode();
        // A status other than 200 returns "". Unlike GetUtils, no charset is passed to toString
        // here.
        if(mStatuCode == HttpStatus.SC_OK){  
            result = EntityUtils.toString(httpResponse.getEntity());

        } 
        return result;
	}
	
	public int getStatuCode(){
		return mStatuCode;
	}
}
