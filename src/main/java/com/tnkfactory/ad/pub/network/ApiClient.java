/*
 * Sends one command to a server over HTTP or HTTPS and returns the first data item of the reply.
 * The request is a version mark, a header map and a data list, written by ProtocolWriter through a
 * deflater into an RC4-encrypting stream. The reply is read back in the same layout through
 * decrypting and inflating streams. Each call opens and disconnects its own connection; only the
 * final info and user fields are shared.
 */
package com.tnkfactory.ad.pub.network;

import com.tnkfactory.ad.pub.common.SslSocketFactory;
import com.tnkfactory.ad.pub.common.StringDecoder;
import com.tnkfactory.ad.pub.common.UserCredentials;
import com.tnkfactory.framework.crypto.DecryptInputStream;
import com.tnkfactory.framework.crypto.EncryptOutputStream;
import com.tnkfactory.framework.crypto.EncryptUtils;
import com.tnkfactory.framework.crypto.RC4Cryptor;
import com.tnkfactory.framework.vo.ValueObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;

public final class ApiClient {

	/**
	 * Cipher key shared by both directions; a cryptor is built from it per call, and init() is
	 * called separately for the request and response streams.
	 */
	public static final byte[] key = EncryptUtils.toHexBytes("3339306d3f2d336a666c73");
	
	public final ClientInfo info;
	public final UserCredentials user;
	
	public ApiClient(ClientInfo info, UserCredentials user) {
		this.info = info;
		this.user = user;
	}
	
	public final Object request(String url, String responseHandler, String cmd, Object[] params) {
		
		HttpURLConnection con = null;
		EncryptOutputStream eos = null;
		DecryptInputStream dis = null;
		DeflaterOutputStream dos = null;
		InflaterInputStream ins = null;
	
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			// Timeouts are in milliseconds: 2 s to connect, 3 s per read.
			con.setConnectTimeout(2000);
			con.setReadTimeout(3000);
			con.setDoOutput(true);
			
			if ( con instanceof HttpsURLConnection ) {
				((HttpsURLConnection) con).setSSLSocketFactory(new SslSocketFactory());
			}
			
			RC4Cryptor cryptor = new RC4Cryptor(key);
			eos = new EncryptOutputStream(con.getOutputStream(), cryptor.init());
			// Data is compressed first and then encrypted on its way out; the reply is decrypted
			// and then inflated in the reverse order.
			dos = new DeflaterOutputStream(eos);
			
			final Map<String, Object> headers = new HashMap<String, Object>();
			final List<Object> datas = new ArrayList<Object>();

			// build params.
			headers.put("p", 1);
			headers.put("t", responseHandler);
			headers.put("m", cmd);
			headers.put("a", info.appId);
			headers.put("f", info.platform);
			headers.put("v", info.appVersion);
			headers.put("s", info.sessionId);
			headers.put("k", "7.22.5");
			
			// The first data item is the client info; user id and name are added only when a user
			// is set, and the token only when it is non-null.
			ValueObject vo = info.toValueObject();
			if(user !=  null){
				vo.set(StringDecoder.decode("c47105a9e85c85"), user.id);
				vo.set(StringDecoder.decode("d66a0895ec6e8572e37a"), user.name);
				if ( user.token != null ) {
					vo.set(StringDecoder.decode("c36015a9ed50856a"), user.token);
				}
			}

			datas.add(vo);
			
			if ( params != null ) {
				for ( Object obj : params ) {
					datas.add(obj);
				}
			}
			
			final ProtocolWriter writer = new ProtocolWriter(dos);
			// Protocol version written first and required back as the first field of the reply.
			final int mark = 3;
			
			int i = 0;
			
			writer.writeShort(mark);
			
			// write headers.
			Set<String> hkeys = headers.keySet();
			int mapLen = hkeys.size();
			
			// Headers go out in HashMap iteration order, which is fine because each is written
			// with its key.
			String[] h = hkeys.toArray(new String[mapLen]);
			
			writer.writeShort(mapLen);
			
			for (i = 0; i < mapLen; i++) {
				writer.writeUTF(h[i]);
				writer.writeObject(headers.get(h[i]));
			}
			
			int dataLen = datas.size();
			writer.writeShort(dataLen);
			
			// write datas.
			for (i = 0; i < dataLen; i++) {
				writer.writeObject(datas.get(i));
			}
			// Closing finishes the deflate stream and sends the body before the response is
			// requested.
			dos.close();
			
			// read response.
			dis = new DecryptInputStream(con.getInputStream(), cryptor.init());
			ins = new InflaterInputStream(dis);
			
			datas.clear();
			headers.clear();
			
			final ProtocolReader reader = new ProtocolReader(ins);
			int vers = reader.readUnsignedShort();
			
			// A reply starting with any value other than 3 is rejected before the rest is read.
			if (vers != mark) {
				throw new IOException("Version mismatched. " + vers);
			}
			
			mapLen = reader.readUnsignedShort();
			for (i = 0; i < mapLen; i++) {
				headers.put(reader.readUTF(), reader.readObject());
			}
			
			dataLen = reader.readUnsignedShort();
			for (i = 0; i < dataLen; i++) {
				datas.add(reader.readObject());
			}
			
			ins.close();
			
			final Object t = headers.get("p");
			// In the reply, header "p" holds the result code; a missing or non-numeric value
			// counts as 0.
			final int resultCode = (t != null && t instanceof Number) ? ((Number) t).intValue() : 0;
			
			// Code 11 is a server error; its message is the first data item as text, or "null"
			// when the list is empty.
			if(resultCode == 11){
				String message = String.valueOf(datas.size() > 0 ? datas.get(0) : null);
				throw new ServerException(message);
			}
			
			return datas.size() > 0 ? datas.get(0) : null;
			
		} catch(Throwable e){
			// Rethrows checked and unchecked failures unchanged, so an IOException reaches the
			// caller without being declared.
			throw sneakyThrow(e);
		} finally {
			// The connection is released whether the call returns or throws.
			if(con != null){
				con.disconnect();
			}
		}
	}

	// rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so the original throwable is thrown as is; the return
		// type lets callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}

}
