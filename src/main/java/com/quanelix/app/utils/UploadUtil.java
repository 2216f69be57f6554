/*
 * Uploads one local file, with optional form fields, as a multipart/form-data POST on a new
 * thread. uploadFile checks the file and captures the current listener. toUploadFile then writes a
 * part for each field, then the file part and the closing boundary, reporting progress along the
 * way, and finally reads the response. Every outcome, including a missing file, reaches the
 * listener through sendMessage as a result code and a message. The missing-file case is reported
 * on the caller's thread and all other outcomes on the upload thread. The class is a lazily
 * created singleton, so all callers share the listener that was set last.
 */
package com.quanelix.app.utils;

import com.quanelix.app.net.RestClient;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 以multipart/form-data上传文件，结果经OnUploadProcessListener在后台线程回调
 */
public class UploadUtil {

	/** 上传成功 */
	public static final int UPLOAD_SUCCESS_CODE = 1;
	/** 文件不存在 */
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/** 服务器或网络出错 */
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;
	/** 连接超时 */
	public static final int UPLOAD_TIMEOUT_CODE = 4;

	/**
	 * Ten seconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIME_OUT = 10 * 1000;
	/**
	 * The boundary is chosen once when the class loads and is reused by every request.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString();
	private static final String LINE_END = "\r\n";

	private static UploadUtil uploadUtil;
	/**
	 * Holds whole seconds. It is written by the upload thread and is only updated once a response
	 * code arrives.
	 */
	private static int requestTime = 0;

	private OnUploadProcessListener onUploadProcessListener;

	private UploadUtil() {
	}

	public static UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	/**
	 * 上个请求的耗时（秒）
	 */
	public static int getRequestTime() {
		return requestTime;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/**
	 * 上传文件：filePath本地文件，fileKey表单字段名，param随文件提交的字段
	 */
	public void uploadFile(String filePath, final String fileKey, final String requestURL,
			final Map<String, String> param) {
		final File file = filePath == null ? null : new File(filePath);
		// The listener is captured here, so a listener set after this call does not receive this
		// upload's callbacks.
		final OnUploadProcessListener listener = onUploadProcessListener;
		if (file == null || !file.exists()) {
			sendMessage(listener, UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				toUploadFile(file, fileKey, requestURL, param, listener);
			}
		}).start();
	}

	private void toUploadFile(File file, String fileKey, String requestURL, Map<String, String> param,
			OnUploadProcessListener listener) {
		long start = System.currentTimeMillis();
		try {
			// requestURL goes through RestClient.getAbsoluteUrl before the connection opens.
			HttpURLConnection conn = (HttpURLConnection) new URL(RestClient.getAbsoluteUrl(requestURL)).openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			// The boundary named in this header must match the one written before each part and at
			// the end.
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			if (param != null) {
				for (Map.Entry<String, String> e : param.entrySet()) {
					// Each field becomes its own part: a boundary line, a Content-Disposition
					// header, a blank line, then the value. For example, the entry id=7 is written
					// as "--B\r\nContent-Disposition: form-data; name=\"id\"\r\n\r\n7\r\n".
					String part = "--" + BOUNDARY + LINE_END
							+ "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + LINE_END
							+ LINE_END + e.getValue() + LINE_END;
					dos.write(part.getBytes("UTF-8"));
				}
			}
			String head = "--" + BOUNDARY + LINE_END
					+ "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\"" + LINE_END
					+ "Content-Type: application/octet-stream" + LINE_END + LINE_END;
			dos.write(head.getBytes("UTF-8"));
			if (listener != null) {
				// Runs after all field parts and the file header are written, and before any file
				// bytes are sent.
				listener.initUpload((int) file.length());
			}
			InputStream is = new FileInputStream(file);
			byte[] bytes = new byte[1024];
			int len;
			int curLen = 0;
			while ((len = is.read(bytes)) != -1) {
				curLen += len;
				dos.write(bytes, 0, len);
				if (listener != null) {
					// curLen counts the file bytes sent so far and is reported after each read of
					// up to 1024 bytes. For example, a 2500-byte file reports 1024, 2048 and then
					// 2500.
					listener.onUploadProcess(curLen);
				}
			}
			is.close();
			// The closing delimiter is the boundary followed by "--". Without it, the server
			// cannot find where the file part ends.
			dos.write((LINE_END + "--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
			dos.flush();

			// getResponseCode waits for the server's reply, so the timer covers both the writing
			// and the server's handling.
			int res = conn.getResponseCode();
			// The division truncates, so 2900 ms is recorded as 2.
			requestTime = (int) ((System.currentTimeMillis() - start) / 1000);
			if (res == 200) {
				InputStream input = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				while ((len = input.read(bytes)) != -1) {
					out.write(bytes, 0, len);
				}
				input.close();
				// On HTTP 200, the message passed to the listener is the response body decoded as
				// UTF-8.
				sendMessage(listener, UPLOAD_SUCCESS_CODE, out.toString("UTF-8"));
			} else {
				sendMessage(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + res);
			}
		} catch (SocketTimeoutException e) {
			sendMessage(listener, UPLOAD_TIMEOUT_CODE, "上传超时");
		} catch (Exception e) {
			sendMessage(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：" + e.getMessage());
		}
	}

	/**
	 * Does nothing when no listener was captured.
	 */
	private void sendMessage(OnUploadProcessListener listener, int responseCode, String responseMessage) {
		if (listener != null) {
			listener.onUploadDone(responseCode, responseMessage);
		}
	}

	/**
	 * 上传状态回调
	 */
	public interface OnUploadProcessListener {
		/** 上传响应 */
		void onUploadDone(int responseCode, String message);

		/** 上传中 */
		void onUploadProcess(int uploadSize);

		/** 准备上传 */
		void initUpload(int fileSize);
	}
}
