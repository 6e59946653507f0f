/*
 * Reads a properties-format licence into static fields and then checks it. The fields are joined
 * into a byte string whose RSA signature is verified with the key from the licence's own
 * certificate, and that certificate's signature bytes must equal a Base64 constant held in the
 * class. Optional checks then test the time window, IP binding and MAC binding. loadLicense must
 * succeed before validateAll, because each check reads the fields it fills. The state flag is
 * shared by every caller: resetState sets it to -100, which makes the IP and MAC checks return at
 * once and makes verifyCaIssuer test the certificate's own issuer instead of a chain.
 */
package com.tcs.jie.license;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Base64Decoder;
import unnamed.LogLevel;
import unnamed.LoggerProvider;
import unnamed.LogWriter;

public class LicenseValidator {
	/**
	 * Starts at 100, and resetState is the only writer, setting it to -100. The value -100
	 * disables the IP and MAC binding checks and selects the single-certificate branch of
	 * verifyCaIssuer.
	 */
	static private int state = 100;
	private static String dependency;
	private static String timeBound;
	private static String start;
	private static String end;
	private static String binding;
	private static String ip;
	private static String signature;
	private static String certificate;
	private static String logo;
	private static String version;
	private static String mac;
	
	private static String intraCheck;
	private static String dhruvamCheck;
	
	private static String npciCheck;
	private static String serialNumberCheck;
	private static String serialNumber;
	private static String keyUsageCheck;
	
	private static String message;

	/**
	 * Base64 text that verifySignature decodes and compares byte for byte with the signature bytes
	 * of the licence certificate.
	 */
	private final static String src = "mnMYbEDD6Sykz5oSFxXfBGb0Wx1X6HEaSWyy8HgDbtpGcJGxWju8ULKFkOptJX4Fz6v+XNsP9/NYAr8PEhC7nlwageDSFcPlzpp6rFruZRkhpv+oNwiLDQHuGGOikHL+0BGPAErR/YcA8X9+jXudGvZmiAucZWtXe65taflH3QO1zYwHgvunOHDQ1qRN/fPuOCQkELxp4XWcn64o+S/tQMNpoi3hL6MZBL5SqiUrB92bLRdKYWfcXkUF3o/LAy+jYYo6IgMcjob4teYFHUjJ7tZ6N8tx/oZqUlp9O3Y+mBnEBwKziPwjvn+GGe7X67+nRyMGMAimBCCHEtD0rpIU9g==";
	
	private static Object logger = LoggerProvider.getLogger(LicenseValidator.class);
	
	/**
	 * Subject common names, matched case-insensitively, that checkDemoCertificate accepts as
	 * evaluation certificates.
	 */
	private static String[] demoCommonNames = {"Demo","Demo1","Demo2","Demo3","Demo4","Demo5"};
	/**
	 * Order matters: the chain branch of verifyCaIssuer matches index 0 only against O values and
	 * index 1 only against CN values. The single-certificate branch matches all entries against
	 * OU, O and CN.
	 */
	private static String[] trustedAuthorityNames = {
							"Example Corp Ltd.",
							"Example Corp Certifying Authority",
							"EC - Certifying Authority Trust Network"};
	
	/**
	 * Switches off the IP and MAC checks and changes how verifyCaIssuer works. There is no way to
	 * set the flag back to 100.
	 */
	public static void resetState(){
		state = -100;
	}
	
	public static int getState(){
		return state;
	}
	
	/**
	 * Loads the licence data into the model
	 * 
	 * @param licenseBytes
	 * @throws ValidatorException
	 */
	public static void loadLicense(byte[] licenseBytes)
			throws ValidatorException {

		// A null or empty array is rejected before parsing. The console message is printed only in
		// this case.
		if (licenseBytes == null || licenseBytes.length <= 0) {
			
			System.out.println("*******************LICENSE NOT FOUND IN THE JAR***********************");
			throw new ValidatorException("license Stream is corrupted");

		}
		// Any exception in this block, including the ValidatorExceptions thrown here, is caught
		// below and rethrown with the exception's text appended. Callers therefore always see one
		// message prefix.
		try {
			Properties prop = new Properties();
			prop.load(new ByteArrayInputStream(licenseBytes));
			String data=null;
			String value = null;

			// These keys must be present even when their value may be empty. Product Name must
			// exist, but its value is never stored or signed. The *_CHECK, SERIAL_NUMBER and
			// KEY_USAGE_CHECK keys are not listed here; a missing one yields null from getProperty
			// and fails its own block below.
			if (!prop.containsKey("DEPENDENCY"))
				throw new ValidatorException("license Stream is corrupted");
			if (!prop.containsKey("TIMEBOUND"))
				throw new ValidatorException("license Stream is corrupted");
			if (!prop.containsKey("START"))
				throw new ValidatorException("license Stream is corrupted");
			if (!prop.containsKey("LOGO"))
				throw new ValidatorException("license Stream is corrupted");
			if (!prop.containsKey("END"))
				throw new ValidatorException("license Stream is corrupted");
			if (!prop.containsKey("BINDING"))
				throw new ValidatorException("license Stream is corrupted");
			if (!prop.containsKey("IP"))
				throw new ValidatorException("license Stream is corrupted");
			if (!prop.containsKey("SIGNATURE"))
				throw new ValidatorException("license Stream is corrupted");
			if (!prop.containsKey("CERTIFICATE"))
				throw new ValidatorException("license Stream is corrupted");
			if (!prop.containsKey("VERSION"))
				throw new ValidatorException("license Stream is corrupted");
			if (!prop.containsKey("Product Name"))
				throw new ValidatorException("license Stream is corrupted");
			if (!prop.containsKey("MAC"))
				throw new ValidatorException("license Stream is corrupted");
			if (!prop.containsKey("MESSAGE"))
				throw new ValidatorException("license Stream is corrupted");

			// DEPENDENCY
			data = prop.getProperty("DEPENDENCY");
			if (data != null && data.length() != 0) {
				value = data;
			} else {
				throw new ValidatorException("license Stream is corrupted");

			}
			setDependency(value);
			
			
			// LOGO;
			data = prop.getProperty("LOGO");
			if (data != null && data.length() != 0) {
				value = data;
			} else {
				throw new ValidatorException("license Stream is corrupted");
			}
			setLogo(value);
			
			// TIMEBOUND
			data = prop.getProperty("TIMEBOUND");
			if (data != null && data.length() != 0) {
				value = data;
			} else {
				throw new ValidatorException("license Stream is corrupted");
			}
			setTimeBound(value);
			
			// START
			data = prop.getProperty("START");
			// START and END may be empty unless TIMEBOUND is exactly Y. When empty, the field is
			// not set and keeps whatever an earlier load left, or null on the first load.
			if (data != null && data.length() != 0) {
				value = data;
				setStart(value);
			} else {
				if (prop.getProperty("TIMEBOUND").equals("Y"))
					throw new ValidatorException(
							"license Stream is corrupted");

			}
			
			// END;
			data = prop.getProperty("END");
			if (data != null && data.length() != 0) {
				value = data;
				setEnd(value);
			} else {
				if (prop.getProperty("TIMEBOUND").equals("Y"))
					throw new ValidatorException(
							"license Stream is corrupted");
			}
			
			// BINDING;
			data = prop.getProperty("BINDING");
			if (data != null && data.length() != 0) {
				value = data;
			} else {
				throw new ValidatorException("license Stream is corrupted");
			}
			setBinding(value);
			
			// IP;
			data = prop.getProperty("IP");
			// IP may be empty unless BINDING is I, and MAC may be empty unless BINDING is M. As
			// with START, an empty value leaves the previous field value in place.
			if (data != null && data.length() != 0) {
				value = data;
				setIp(value);
			} else {			
				if (prop.getProperty("BINDING").equals("I"))
					throw new ValidatorException(
							"license Stream is corrupted");
			}
			
			// MAC;
			data = prop.getProperty("MAC");
			if (data != null && data.length() != 0) {
				value = data;
				setMac(value);
			} else {
				if (prop.getProperty("BINDING").equals("M"))
					throw new ValidatorException(
							"license Stream is corrupted");
			}
			
			// SIGNATURE;
			data = prop.getProperty("SIGNATURE");
			if (data != null && data.length() != 0) {
				value = data;
			} else {
				throw new ValidatorException("license Stream is corrupted");
			}
			setSignature(value);
			
			// CERTIFICATE;
			data = prop.getProperty("CERTIFICATE");
			if (data != null && data.length() != 0) {
				value = data;
			} else {
				throw new ValidatorException("license Stream is corrupted");
			}
			setCertificate(value);
			
			// VERSION;
			data = prop.getProperty("VERSION");
			if (data != null && data.length() != 0) {
				value = data;
			} else {
				throw new ValidatorException("license Stream is corrupted");
			}
			setVersion(value);
			
			// INTRA_CHECK;
			data = prop.getProperty("INTRA_CHECK");
			if (data != null && data.length() != 0) {
				value = data;
			} else {
				throw new ValidatorException("license Stream is corrupted");
			}
			setIntraCheck(value);
			
			// DHRUVAM_CHECK;
			data = prop.getProperty("DHRUVAM_CHECK");
			if (data != null && data.length() != 0) {
				value = data;
			} else {
				throw new ValidatorException("license Stream is corrupted");
			}
			setDhruvamCheck(value);
			
			// NPCI_CHECK;
			data = prop.getProperty("NPCI_CHECK");
			if (data != null && data.length() != 0) {
				value = data;
			} else {
				throw new ValidatorException("license Stream is corrupted");
			}
			setNpciCheck(value);
			
			
			// SERIAL_NUMBER_CHECK;
			data = prop.getProperty("SERIAL_NUMBER_CHECK");
			if (data != null && data.length() != 0) {
				value = data;
			} else {
				throw new ValidatorException("license Stream is corrupted");
			}
			setSerialNumberCheck(value);
			
			// SERIAL_NUMBER;
			data = prop.getProperty("SERIAL_NUMBER");
			// SERIAL_NUMBER is required only when SERIAL_NUMBER_CHECK is exactly Y.
			if (data != null && data.length() != 0) {
				value = data;
				setSerialNumber(value);
			} else {
				if (prop.getProperty("SERIAL_NUMBER_CHECK").equals("Y"))
					throw new ValidatorException(
							"license Stream is corrupted");
			}
			
			// KEY_USAGE_CHECK;
			data = prop.getProperty("KEY_USAGE_CHECK");
			if (data != null && data.length() != 0) {
				value = data;
			} else {
				throw new ValidatorException("license Stream is corrupted");
			}
			setKeyUsageCheck(value);
			
			// MESSAGE;
			data = prop.getProperty("MESSAGE");
			if (data != null && data.length() != 0) {
				value = data;
			} else {
				throw new ValidatorException("license Stream is corrupted");
			}
			setMessage(value);

		} catch (Exception e) {

			throw new ValidatorException(
					"license Stream is corrupted : "+e.toString());
		}

	}
	
	

	// check IP address for the given machine matches with the specified ip
	// address or not
	private static void checkIp() throws ValidatorException  { 
		// Skipped entirely once resetState has been called.
		if(state == -100){
			return;
		}
		boolean flag = false;
		if (binding.equals("I")) {
			// The licence IP field is a comma-separated list. Tokens are not trimmed, so an entry
			// written after a comma and a space never equals a host address exactly.
			StringTokenizer st = new StringTokenizer(ip, ",");

			InetAddress iAdress = null;
			ArrayList listOfAddress = new ArrayList();
			
			try {
			// Collects the textual address of every address on every interface, IPv4 and IPv6
			// alike, before any licence entry is compared.
			Enumeration e = NetworkInterface.getNetworkInterfaces();
			while (e.hasMoreElements()) {
				NetworkInterface n = (NetworkInterface) e.nextElement();
				Enumeration ee = n.getInetAddresses();
				while (ee.hasMoreElements()) {
					iAdress = (InetAddress) ee.nextElement();
					listOfAddress.add(iAdress.getHostAddress());					
					LogWriter.log(logger, "IP address: " + iAdress.getHostAddress(), LogLevel.INFO);
				}
			}			
			} catch (SocketException sockExp) {
				LogWriter.log(logger, "CheckIP SocketExp::: " + sockExp.toString(), LogLevel.ERROR);
				throw new ValidatorException(
						"Error Occured while validating license file : "
								+ sockExp.toString());
			} catch (Exception exp) {
				LogWriter.log(logger, "CheckIP Exp:: " + exp.toString(), LogLevel.ERROR);
				throw new ValidatorException(
						"Error Occured while validating license file : "
								+ exp.toString());
			}

																	
			while (st.hasMoreTokens()) {
				String pattern = st.nextToken();
				// A trailing star turns the entry into a substring test: the text before the first
				// star must appear somewhere in a host address. For example, 192.168.1.* becomes
				// 192.168.1., which matches 192.168.1.25.
				if (pattern.endsWith("*")) {
					pattern = pattern.substring(0, pattern.indexOf("*"));
					for (int i = 0; i < listOfAddress.size(); i++) {
						String tIp = (String) listOfAddress.get(i);
						if (tIp.contains(pattern)) {
														
							flag = true;
							// This break leaves only the inner loop, so the outer loop goes on
							// reading tokens even after a match. The flag stays true, so the
							// result is the same.
							break;
						} 
					}
				} else {					
					// Entries without a star must equal one collected host address exactly.
					if (listOfAddress.contains(pattern)) {														
						flag = true;
						break;
					}
				}
			}
			
			if (flag == false) {
				LogWriter.log(logger, "checkIP()::::IP address not found", LogLevel.ERROR);
				throw new ValidatorException(
						"Invalid license. Please procure a valid license");
			}			
		}
	}

	public static void checkMac() throws ValidatorException {
		// Skipped entirely once resetState has been called. Only binding M is checked below.
		if(state == -100){
			return;
		}
		boolean flag = false;
		// This local hardware address shadows the static licence MAC field. The licence value is
		// read below as LicenseValidator.mac.
		String mac = null;
		String os = System.getProperty("os.name").toLowerCase();
		if (binding.equals("M")) {
			Process p;
			// Both conditions together amount to the lowercased os.name containing windows
			// anywhere.
			if (os.trim().startsWith("windows") || os.trim().indexOf("windows") > 0) {
				try {
					p = Runtime.getRuntime().exec("ipconfig /all");

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(p.getInputStream()));
					String line;

					// Takes the first output line that matches Physical Address and keeps the text
					// after the colon and space. Later adapters are ignored.
					while ((line = reader.readLine()) != null) {

						Pattern pattern = Pattern
								.compile(".*Physical Address.*: (.*)");
						Matcher matcher = pattern.matcher(line);
						if (matcher.matches()) {
							mac = matcher.group(1);
							break;
						}
					}
					reader.close();

				} catch (IOException exception) {
					throw new ValidatorException(
							"Invalid license. Please procure a valid license:"
									+ exception.toString());
				}
			} else {
				try {
					// List all networks
					String cmd = "/sbin/ifconfig";
					Process process = Runtime.getRuntime().exec(cmd);
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(process.getInputStream()));

					String line;
					// Unlike the Windows branch, this loop does not stop at the first match. Each
					// line containing HWaddr overwrites the value, so the last adapter listed
					// wins.
					while (true) {
						int index;
						line = reader.readLine();
						if (line == null) {
							LogWriter.log(logger, "End of input breaking out of the loop", LogLevel.DEBUG);
							break;
						}
						index = line.indexOf("HWaddr");
						if (index > 0) {
							LogWriter.log(logger, "HWaddr found at index" + index, LogLevel.DEBUG);
							// Keeps everything after HWaddr, including leading spaces. Those
							// spaces are removed below before comparison.
							String value = line.substring(index
									+ "HWaddr".length());
							if (value != null) {
								mac = value;
								LogWriter.log(logger, "mac Value is " + mac, LogLevel.DEBUG);
							}
						} else {
							LogWriter.log(logger, "HWaddr not found in the line read", LogLevel.DEBUG);
							continue;
						}

					}
					reader.close();
				} catch (IOException exp) {
					throw new ValidatorException(
							"Invalid license. Please procure a valid license:"
									+ exp.toString());

				}
			}
			
			
			// All spaces are removed. Case and separators stay as the command printed them, so the
			// licence entry must use the same form.
			if (mac != null) {
				mac = mac.replaceAll(" ", "");
			}
			// Licence entries are comma-separated and trimmed before comparison. If no address was
			// found, the local value is null, no entry equals it, and the check fails.
			StringTokenizer st = new StringTokenizer(LicenseValidator.mac, ",");
			while (st.hasMoreTokens() == true) {

				if (st.nextToken().trim().equals(mac)) {
					flag = true;
					break;
				}
			}

			if (flag == false) {
				throw new ValidatorException(
						"Invalid license. Please procure a valid license");
			}
		}
	}

	// check time bound
	private static void checkTimeBound() throws ValidatorException {

		// Only the exact value Y enables the window. START and END hold epoch milliseconds. A
		// non-numeric value throws NumberFormatException, which is not wrapped in
		// ValidatorException.
		if (timeBound.equals("Y")) {
			long t1 = Long.parseLong(start);
			long t2 = Long.parseLong(end);
			long currentTime = System.currentTimeMillis();
			// The window includes both ends. With start 1000, end 2000 and current time 2000,
			// neither test fires and the licence is valid; at 2001 it has expired.
			if (t1 > currentTime) {
				LogWriter.log(logger,  "License is not yet valid", LogLevel.ERROR);
				throw new ValidatorException("License is not yet valid");
			}
			if (t2 < currentTime) {
				LogWriter.log(logger,  "License has expired", LogLevel.ERROR);
				throw new ValidatorException("License has expired");
			}
			LogWriter.log(logger, "License is valid with respect to time", LogLevel.INFO);
		}

	}

	/**
	 * Verifies the signed licence data with the public key of the licence certificate, then pins
	 * that certificate by comparing its signature bytes with the embedded constant. It reads the
	 * state flag nowhere, so it runs even after resetState.
	 */
	private static void checkSignature() throws ValidatorException {
		Provider provider = null;
		// Walks every installed provider and keeps the last one whose description names either RSA
		// provider. When both are installed, the one later in the provider list is used.
		for (Iterator<?> i = Arrays.asList(Security.getProviders()).iterator(); i
				.hasNext();) {
			Provider p = (Provider) i.next();
			if (p.toString().indexOf("SunRsaSign") >= 0) {
				provider = Security.getProvider("SunRsaSign");	
				LogWriter.log(logger, "Found provider : " + provider, LogLevel.DEBUG);
			} else if (p.toString().indexOf("IBMJCE") >= 0) {
				provider = Security.getProvider("IBMJCE");
				LogWriter.log(logger, "Found provider : " + provider, LogLevel.DEBUG);
			}
		}
		
		// A missing provider is only logged here. Signature.getInstance with a null provider then
		// throws, and the catch below turns that into a ValidatorException.
		if(provider == null){
			LogWriter.log(logger, "No Provider matches", LogLevel.ERROR);
		}
		
		Signature sig = null;
		X509Certificate cert = null;

		boolean validSign = false;

		// The SIGNATURE and CERTIFICATE values are decoded and formatted. They are not part of the
		// signed bytes.
		byte data[] = buildLicenseData();
		byte[] sign = Base64Decoder.decode(signature);
		String x509Data = getX509String(certificate);		
		
		cert = parseCertificate(x509Data);
		
		// This call runs outside the try block. parseCertificate either returns a certificate or
		// throws, so cert is never null here.
		PublicKey publicKey = cert.getPublicKey();
		try {
			// The SHA1withRSA algorithm must match the one used to produce the licence signature.
			sig = Signature.getInstance("SHA1withRSA", provider);
			sig.initVerify(publicKey);
			sig.update(data);
			validSign = sig.verify(sign);
		} catch (Exception e) {
			LogWriter.log(logger, "CheckSignature  " + e.toString(), LogLevel.INFO);
			throw new ValidatorException(
					"Error Occured while validating license file : "
							+ e.toString());
		}
		if (validSign != true) {
			throw new ValidatorException("License file is corrupted");
		}
		
		//Verify the signature and certificate with the build signature present 
		//in the jar.
		verifySignature(cert.getSignature());

	}
	
	/**
	 * The parameter shadows the static licence signature field; it holds the certificate's
	 * signature bytes. A length mismatch or the first differing byte fails. Either
	 * ValidatorException is caught below and rethrown with the Error Occured prefix.
	 */
	private static void verifySignature(byte[]signature) throws ValidatorException
	{
		boolean validSign = true;
		try{			
			byte[] newsrc = Base64Decoder.decode(src);
			
			if(newsrc == null || newsrc.length != signature.length) {
				throw new ValidatorException(
						"Invalid license. Please procure a valid license");
			}
			for(int i = 0; i < signature.length; i++){				
				if(signature[i] != newsrc[i]) {
					validSign = false;					
					break;
				}
			}
			if(validSign == false) {
				throw new ValidatorException(
						"Invalid license. Please procure a valid license");
			}
		}catch(Exception exp){
			LogWriter.log(logger, "Verify Signature:: " + exp.toString(), LogLevel.ERROR);
			throw new ValidatorException(
					"Error Occured while validating license file : "
							+ exp.toString());
		}
		 
	}

	/**
	 * Joins each key name with its field value in a fixed order, with no separators, so the order
	 * and key spellings must match the data that was signed. A field that was never set is
	 * appended as the text null. The bytes use the platform default charset. Public setters such
	 * as setTimeBound or setMessage change this input, so a value changed after loading makes the
	 * signature check fail.
	 */
	static byte[] buildLicenseData() {
		StringBuffer sb = new StringBuffer();
		sb.append("DEPENDENCY").append(dependency);
		sb.append("TIMEBOUND").append(timeBound);
		sb.append("START").append(start);
		sb.append("END").append(end);
		sb.append("LOGO").append(logo);
		sb.append("BINDING").append(binding);
		sb.append("IP").append(ip);
		sb.append("MAC").append(mac);
		sb.append("VERSION").append(version);  
		sb.append("INTRA_CHECK").append(intraCheck);
		sb.append("DHRUVAM_CHECK").append(dhruvamCheck);
		
		sb.append("NPCI_CHECK").append(npciCheck);
		sb.append("SERIAL_NUMBER_CHECK").append(serialNumberCheck);
		sb.append("SERIAL_NUMBER").append(serialNumber);
		sb.append("KEY_USAGE_CHECK").append(keyUsageCheck);
		sb.append("MESSAGE").append(message);
		
		return sb.toString().getBytes();
	}

	/**
	 * Wraps the single-line Base64 certificate into PEM form with 64-character lines so
	 * CertificateFactory can parse it. For example, 130 characters become lines of 64, 64 and 2
	 * between the markers.
	 */
	private static String getX509String(String cert) {
		int crtLineLen = 64;
		String crt = cert;
		String x509 = "-----" + "BEGIN CERTIFICATE" + "-----";
		while (crt.length() > crtLineLen) {
			x509 = x509 + "\n" + crt.substring(0, crtLineLen);
			crt = crt.substring(crtLineLen, crt.length());
		}

		// A remainder of exactly 64 characters fails the loop test above and is written here. The
		// else branch is reached only for an empty input.
		if (crt.length() > 0) {
			x509 = x509 + "\n" + crt + "\n" + "-----" + "END CERTIFICATE"
					+ "-----";
		} else {
			x509 = x509 + "\n" + "-----" + "END CERTIFICATE" + "-----";
		}
		return x509;
	}

	private static X509Certificate parseCertificate(String crtstr)
			throws ValidatorException {
		X509Certificate cert = null;
		try {
			ByteArrayInputStream s = new ByteArrayInputStream(crtstr.getBytes());
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			cert = (X509Certificate) cf.generateCertificate(s);			
			s.close();			
		} catch (Exception exp) {
			LogWriter.log(logger, "getX509Certificate  " + exp.toString(), LogLevel.ERROR);
			throw new ValidatorException(
					"Error Occured while validating license file : "
							+ exp.toString());

		}
		return cert;
	}
	
	/**
	 * Accepts a certificate if a trusted authority name appears in its issuer (after resetState)
	 * or in the subjects of the given chain (otherwise). Every exception, including its own
	 * rejections, is caught and rethrown with the Error Occured prefix.
	 */
	public static void verifyCaIssuer(X509Certificate cert,X509Certificate[] certs) throws ValidatorException{
		boolean validIssuer = false;
		try{
			// In state -100 the issuer of the certificate itself is checked,
			// otherwise the subjects of the given chain are checked
			if(state == -100){
				String issuer = cert.getIssuerX500Principal().toString();	
				if (issuer != null && issuer.length() > 0) {					
					// Splits the issuer text on commas and takes the last OU, O and CN found. Each
					// is then compared case-insensitively with every trusted name, and a match on
					// any one of them accepts the certificate.
					String[] values = issuer.split(",");
					
					String validOU = null;
					String validO = null;
					String validCN = null;
					for (String value : values) {
						if (value.trim().startsWith("OU=") || value.trim().startsWith("OU =")) {
							validOU = value.trim().substring("OU".length() + 1).trim();
						}
						if (value.trim().startsWith("O=") || value.trim().startsWith("O =")) {
							validO = value.trim().substring("O".length() + 1).trim();
						}
						if (value.trim().startsWith("CN=") || value.trim().startsWith("CN =")) {
							validCN = value.trim().substring("CN".length() + 1).trim();
						}
					}
					for (int i =0; i < trustedAuthorityNames.length; i++) {
						String name = trustedAuthorityNames[i];
						if (name.equalsIgnoreCase(validOU) || name.equalsIgnoreCase(validO) || name.equalsIgnoreCase(validCN)) {
							validIssuer = true;
							break;
						} 
					}
					if (validIssuer) {
						return;
					} 
				}else{
					throw new ValidatorException("Issuer of the certificate could not be verified.");
				}
				// Reached when the issuer was non-empty but no attribute matched a trusted name.
				throw new ValidatorException(issuer+"Certificate not EC-CA dependent");
			}else{
				// Scans the chain in order and returns at the first subject whose O equals the
				// first trusted name or whose CN equals the second, exactly and case-sensitively.
				// The CN test runs only for subjects that have at least one O value. A null certs
				// array fails with a wrapped NullPointerException, and an empty array falls
				// through to the rejection below.
				for(int idx =0; idx<certs.length;idx++){
					X509Certificate x509Cert = certs[idx];
					String subject = x509Cert.getSubjectX500Principal().toString();					
					if (subject != null && subject.length() > 0) {
						
						String[] orgs = extractAttributes(subject, "O");					
						if(orgs != null && orgs.length > 0) {
							for(String org : orgs){
								if(org.trim().equals(trustedAuthorityNames[0])){
									validIssuer = true;
									return;
								}
							} 
							
							String[] cns = extractAttributes(subject, "CN");
							if(cns != null && cns.length > 0) {
								for(String value : cns){
									if(value.trim().equals(trustedAuthorityNames[1])){
										validIssuer = true;
										return;
									}
								} 
							} 
						}
					} else {
						// A subject with empty text rejects the whole chain at once, even if a
						// later certificate would have matched.
						throw new ValidatorException("Issuer of the certificate could not be verified.");
					}
				}
				if(!validIssuer){
					throw new ValidatorException("Certificate not EC-CA dependent");
				}
			} 
			
		}catch(Exception exp){
			LogWriter.log(logger, "isECCAIssued  " + exp.toString(), LogLevel.ERROR);
			throw new ValidatorException(
					"Error Occured while validating license file : "
							+ exp.toString());
		}
		
	}
	
	/**
	 * Only certificates whose subject CN is one of the demo names go on to the issuer check.
	 * Errors from verifyCaIssuer arrive already wrapped and are wrapped again here.
	 */
	public static void checkDemoCertificate(X509Certificate cert,X509Certificate[] certs) throws ValidatorException {
		boolean isDemo = false;
		try {
			String subject = cert.getSubjectX500Principal().toString();					
			if (subject == null || subject.length() <= 0) {
				throw new ValidatorException("Issuer of the certificate could not be verified.");
			}
			// Segments are not trimmed, so only a segment that begins exactly with CN= is read. A
			// CN that follows a comma and a space is not picked up, and the last matching segment
			// wins.
			String[] values = subject.split(",");
			String commonName = null;
			for (String value : values) {
				if (value.startsWith("CN=")) {
					commonName = value.substring("CN=".length());
				}
			}
			
			for (int i =0; i < demoCommonNames.length; i++) {
				String name = demoCommonNames[i];				
				if (name.equalsIgnoreCase(commonName)) {
					isDemo = true;
				} 
			}
			
			if (isDemo) {
				verifyCaIssuer(cert, certs);
			} else {
				throw new ValidatorException("Certificate not valid for evaluation version");
			}
		} catch(Exception exp){
			LogWriter.log(logger, "isDemo  " + exp.toString(), LogLevel.ERROR);
			throw new ValidatorException(
					"Error Occured while validating license file : "
							+ exp.toString());
		}
	}
	
	
	/**
	 * Runs the checks in this order and stops at the first failure. It must follow a successful
	 * loadLicense; with unset fields, the signature step fails on a null certificate string.
	 */
	public static void validateAll() throws ValidatorException{
		checkSignature();
		checkTimeBound();
		checkIp();
		checkMac();
	}
	
	public static String getDependency() {
		return dependency;
	}

	private static  void setDependency(String dependency) {
		LicenseValidator.dependency = dependency;
	}
	
	private static void setStart(String start) {
		LicenseValidator.start = start;
	}

	private static void setEnd(String end) {
		LicenseValidator.end = end;
	}

	private static void setBinding(String binding) {
		LicenseValidator.binding = binding;
	}

	private static void setIp(String ip) {
		LicenseValidator.ip = ip;
	}

	private static void setSignature(String signature) {
		LicenseValidator.signature = signature;
	}

	private static void setCertificate(String certificate) {
		LicenseValidator.certificate = certificate;
	}
	
	public static String getVersion(){
		return version;
	}
	
	private static  void setVersion(String strVersion){
		LicenseValidator.version=strVersion;
	}
	
	private static  void setLogo(String strLogo){
		LicenseValidator.logo=strLogo;
	}
	
	public static String getLogo() {
		return logo;
		
	}
	
	private static void setMac(String mac) {
		LicenseValidator.mac = mac;
	}	

	public static String getTimeBound() {
		return timeBound;
	}

	public static void setTimeBound(String timeBound) {
		LicenseValidator.timeBound = timeBound;
	}
	
	/**
	 * Returns the trimmed text after the first equals sign of each comma-separated segment that
	 * contains the attribute followed by = or space =. It returns an empty array, not null, when
	 * none match. For CN=Foo, O=Bar with attribute O, the result is a single element, Bar. Both
	 * passes test the same condition, so the array is filled exactly.
	 */
	private static String[] extractAttributes(String strSrcString, String attribute){
		int attributeCount = 0;
		int validValue = 0;
		String[] attributes = null;
		String attr = null;
		String[] values = strSrcString.split(",");
		
		
		for(int i=0;i< values.length; i++){
			if(values[i].contains(attribute+"=") || values[i].contains(attribute+" =")){
				attributeCount++;										
			}	
		}
		
		
		
		attributes = new String[attributeCount];
		for (int idx=0; idx<values.length; idx++) {
			if (values[idx].contains(attribute+"=") || values[idx].contains(attribute+" =")) {
				int valIdx = values[idx].indexOf("=", 0);
				attr = values[idx].substring(valIdx+1);
				attributes[validValue] = attr.trim();
				validValue++;
			}
		}		
		return attributes;
	}

	public static String getIntraCheck() {
		return intraCheck;
	}

	public static void setIntraCheck(String intraCheck) {
		LicenseValidator.intraCheck = intraCheck;
	}

	public static String getDhruvamCheck() {
		return dhruvamCheck;
	}

	public static void setDhruvamCheck(String dhruvamCheck) {
		LicenseValidator.dhruvamCheck = dhruvamCheck;
	}

	public static String getNpciCheck() {
		return npciCheck;
	}

	public static void setNpciCheck(String npciCheck) {
		LicenseValidator.npciCheck = npciCheck;
	}

	public static String getSerialNumberCheck() {
		return serialNumberCheck;
	}

	public static void setSerialNumberCheck(String serialNumberCheck) {
		LicenseValidator.serialNumberCheck = serialNumberCheck;
	}

	public static String getSerialNumber() {
		return serialNumber;
	}

	public static void setSerialNumber(String serialNumber) {
		LicenseValidator.serialNumber = serialNumber;
	}

	public static String getKeyUsageCheck() {
		return keyUsageCheck;
	}

	public static void setKeyUsageCheck(String keyUsageCheck) {
		LicenseValidator.keyUsageCheck = keyUsageCheck;
	}

	public static String getMessage() {
		return message;
	}

	public static void setMessage(String message) {
		LicenseValidator.message = message;
	}
	
	
}
