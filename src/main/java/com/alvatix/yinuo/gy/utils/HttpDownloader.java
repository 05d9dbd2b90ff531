/*
 * Opens a URL through HttpURLConnection and either returns the body as text or passes the stream
 * to FileUtils, which saves it and reports to a ProgressListener. Both download methods get their
 * stream from getInputStreamFromUrl. The text download keeps its reader and current line in
 * instance fields, so each text download on an instance replaces the previous one's reader.
 */
package com.alvatix.yinuo.gy.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络端下载文本文档
 */
public class HttpDownloader {
	String line = null;
	BufferedReader bufferReader = null;
	// 用来传进字符串,进行下载成文本文件
	public String downloadFiles(String urlStr)
	{
		StringBuffer strBuffer = new StringBuffer();
		try {
			
			   InputStream input = getInputStreamFromUrl(urlStr);
			   // No charset is given, so the bytes are decoded with the platform default charset.
			   bufferReader= new BufferedReader(new InputStreamReader(input));
			       
			   // Each line has "\n" appended, so a body of "a\r\nb" comes back as "a\nb\n".
			   while((line=bufferReader.readLine())!=null)
			   {
			      strBuffer.append(line+"\n");
			   }
		} catch (Exception e)
		{
			// On a read failure null is returned, not the text read so far.
			System.out.println("读取数据异常:"+ e);
			return null;
		}finally{
			try {
				// If the read succeeded but close fails, the marker text is appended and ends up
				// in the string returned below.
				bufferReader.close();
			} catch (Exception e) {
				strBuffer.append("something is wrong!!");
				e.printStackTrace();
			}
		}
		
		return strBuffer.toString();
	}
	
	// 下载文件
	public int downloadFiles(int size, String urlStr, String dir, String fileName, ProgressListener listener) {
		FileUtils fileUtils = null;
		InputStream inputStream = null;
		File resultFile = null;
		
		try {
			fileUtils = new FileUtils();
			
			fileUtils.isFileExist(fileName, dir);
			inputStream = getInputStreamFromUrl(urlStr);
			resultFile = fileUtils.write2SDFromInput(size,fileName, dir, inputStream, listener);// 接收参数，返回文件信息
			if(resultFile == null){
				// -1 covers both a null file and any exception, while 0 means a file was written.
				return -1;
			}else{
				return 0;
			}
		} catch (Exception e) {
			
			System.out.println("读写数据异常:"+ e);
			return -1;
		}
		
	}
	
	//获取输入流
	public InputStream getInputStreamFromUrl(String urlStr) throws IOException {
		URL url = new URL(urlStr);
		// The cast makes a non-HTTP URL throw ClassCastException, and an HTTP error status makes
		// getInputStream throw an IOException.
		HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
		return urlCon.getInputStream();
	}
	
	
}
