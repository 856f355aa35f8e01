/*
 * Turns an object's non-null fields into a URL query string and performs an HTTP GET with it. Only
 * the object's own declared fields are read, through reflection, and the body is returned only
 * when the status is 200.
 */
package cn.melvoto.zlshop.utils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class GetUtils {
	
	/**
	 * Records the status of the last request. It is never read inside this class.
	 */
	private int mStatuCode =0;

	public String sendData(String url, Object object ) throws ClientProtocolException, IOException, IllegalArgumentException, IllegalAccessException{
		  StringBuffer strb = new StringBuffer();
		  strb.append( url+"?");
	      List<NameValuePair> params = new ArrayList<NameValuePair>();//此处为用来存放参数的容器
	      Class myclass=object.getClass(); 
	      // getDeclaredFields covers every field declared by the class itself, static ones
	      // included, but not inherited fields.
	      Field[] f=myclass.getDeclaredFields();//得到要传过去的实体类对象的字段数组
		     for (int i = 0; i < f.length; i++) {
		    	   f[i].setAccessible(true);
		    	   // A null field is skipped, but the separator check below still uses the
		    	   // position in the array. For example, fields a="x" and b=null give "url?a=x&".
		    	   if (f[i].get(object) == null) continue;//未设置的字段不发送
		    	   params.add(new BasicNameValuePair(f[i].getName().toString(), f[i].get(object).toString()));//得到属性名及属性值，放在容器中
		    	   // Only the value is URL-encoded with UTF-8; the field name is appended as it
		    	   // is.
		    	   strb.append(f[i].getName().toString()+"="+URLEncoder.encode(f[i].get(object).toString(), "UTF-8"));
		    	   if(i<f.length-1)  strb.append("&");
		    	   System.out.println(f[i].getName().toString()+f[i].get(object).toString());
		     }
		  return get(strb.toString());			
	}
	
	private String get(String url) throws ClientProtocolException, IOException{
        String result = "";
        HttpGet httpGet = new HttpGet(url);  
        DefaultHttpClient defaultHttpClient=new DefaultHttpClient();  
        HttpResponse httpResponse=defaultHttpClient.execute(httpGet);  
        mStatuCode=httpResponse.getStatusLine().getStatusCode();
        // Any status other than 200 returns "" and discards the body.
        if(mStatuCode == HttpStatus.SC_OK){  
            result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8"); 

        } 

        return result;
	}
	 
}
