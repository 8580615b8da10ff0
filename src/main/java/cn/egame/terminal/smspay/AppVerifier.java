/*
 * Reads the app's billing configuration from an asset properties file and answers product lookups
 * and certificate digests from it. create must run first, because it stores the application
 * context that the static getSignature uses. create returns null when the file is missing or
 * cannot be read. getProduct parses a product line into a new PayProduct on every call and keeps
 * nothing between calls.
 */
package cn.egame.terminal.smspay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Properties;

// The app's billing configuration, read from assets/egame_pay.properties:
//   game_name=<name shown in the pay dialog>
//   signature=<MD5 of the app's signing certificate, lower-case hex>
//   product.<id>=<fee in fen>,<price in yuan>,<product name>
class AppVerifier {
	
	static final String CONFIG_FILE="egame_pay.properties";
	/**
	 * Set by create and shared by all instances. A getSignature call made before any create throws
	 * on this null context, which the catch turns into "".
	 */
	private static Context appContext;
	String signature;
	String gameName;
	private final Properties config;
	
	private AppVerifier(Properties config) {
		this.config=config;
		signature=config.getProperty("signature");
		// A missing game_name gives an empty name instead of null, while a missing signature stays
		// null.
		gameName=config.getProperty("game_name", "");
	}
	
	// Loads the configuration; null when the app ships none or it can't be read.
	static AppVerifier create(Context context) {
		appContext=context.getApplicationContext();
		Properties config=new Properties();
		try {
			InputStream in=context.getAssets().open(CONFIG_FILE);
			try {
				// The file is read as UTF-8, so game and product names written in Chinese load as
				// written.
				config.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch(Exception e) {
			// Any failure gives null, whether the asset is missing, unreadable or has a malformed
			// escape.
			return null;
		}
		return new AppVerifier(config);
	}
	
	// MD5 of the installed package's first signing certificate, or "" when it has none.
	static String getSignature(String packageName) {
		try {
			Signature[] signatures=appContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
			if(signatures==null||signatures.length==0){
				return "";
			}
			byte[] digest=MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
			StringBuilder sb=new StringBuilder();
			for(byte b:digest){
				// Masking with 0xff keeps negative bytes at two digits; byte -1 prints as ff, not
				// ffffffff.
				sb.append(String.format("%02x", b&0xff));
			}
			return sb.toString();
		} catch(Exception e) {
			return "";
		}
	}
	
	// The configured product, or null when the id is unknown or its line is malformed.
	PayProduct getProduct(String productId) {
		String value=config.getProperty("product."+productId);
		if(value==null){
			return null;
		}
		// The limit of 3 lets the product name contain commas: "100,1,Gold, large" gives fee 100,
		// price 1 and name "Gold, large".
		String[] parts=value.split(",", 3);
		if(parts.length<3){
			return null;
		}
		PayProduct product=new PayProduct();
		product.fee=parts[0].trim();
		try {
			// A price that is not an integer, such as "1.5", rejects the whole product. The fee is
			// kept as text and is not checked here.
			product.price=Integer.parseInt(parts[1].trim());
		} catch(NumberFormatException e) {
			return null;
		}
		product.name=parts[2].trim();
		return product;
	}
}
