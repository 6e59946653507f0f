/*
 * Collects the string constants that license handling shares. These are the keys that name the
 * fields of a license record, the one-letter flag values those fields take, the texts reported
 * when a license or its inputs fail a check, and input labels and product names. Every member is a
 * static final String initialised from a literal, so it is a compile-time constant. Java copies
 * such constants into the classes that use them, and a changed value reaches those classes only
 * when they are recompiled.
 */
package com.tcs.jie.license;

public interface LicenseConstants {

	/**
	 * Keys that name the fields of a license record. Each key's text is its constant name without
	 * the _KEY suffix, and every key in this interface follows that pattern.
	 */
	public static final String DEPENDENCY_KEY="DEPENDENCY";
	public static final String START_KEY="START";
	public static final String END_KEY="END";
	public static final String TIMEBOUND_KEY="TIMEBOUND";
	public static final String IP_KEY="IP";
	public static final String SIGNATURE_KEY="SIGNATURE";
	public static final String CERTIFICATE_KEY="CERTIFICATE";
	/**
	 * VALUE_Y and VALUE_N hold the same letters as every *_ENABLED and *_DISABLED flag below.
	 * VALUE_I and VALUE_N also equal BINDING_FLAG_I and BINDING_FLAG_N. A stored letter's meaning
	 * therefore depends on the key it was read under.
	 */
	public static final String VALUE_T="T";//Timebound Flag-Timebound
	public static final String VALUE_I="I";//Timebound Flag-Indefinite
	public static final String VALUE_D="D";//CA independent
	public static final String VALUE_Y="Y";//CA dependent
	public static final String VALUE_N="N";//Demo 
	public static final String VERSION_KEY="VERSION";
	
	/**
	 * Each optional check has a key plus values for enabled and disabled. These pairs are Y and N
	 * for every check, so only the key tells which check a stored flag switches.
	 */
	public static final String INTRA_CHECK_KEY="INTRA_CHECK";
	public static final String INTRA_CHECK_ENABLED="Y";
	public static final String INTRA_CHECK_DISABLED="N";
	
	public static final String DHRUVAM_CHECK_KEY="DHRUVAM_CHECK";
	public static final String DHRUVAM_CHECK_ENABLED="Y";
	public static final String DHRUVAM_CHECK_DISABLED="N";
	
	public static final String NPCI_CHECK_KEY="NPCI_CHECK";
	public static final String NPCI_CHECK_ENABLED="Y";
	public static final String NPCI_CHECK_DISABLED="N";
	
	public static final String SERIAL_NUMBER_CHECK_KEY="SERIAL_NUMBER_CHECK";
	public static final String SERIAL_NUMBER_CHECK_ENABLED="Y";
	public static final String SERIAL_NUMBER_CHECK_DISABLED="N";
	
	/**
	 * Holds the serial number itself. SERIAL_NUMBER_CHECK_KEY above holds only the Y/N switch for
	 * checking it.
	 */
	public static final String SERIAL_NUMBER_KEY="SERIAL_NUMBER";
	
	public static final String KEY_USAGE_CHECK_KEY="KEY_USAGE_CHECK";
	public static final String KEY_USAGE_CHECK_ENABLED="Y";
	public static final String KEY_USAGE_CHECK_DISABLED="N";
	
	public static final String SUPPORTED_VERSION="1.4";
	public static final String CA_ISSUER_NAME="Contoso Root Issuer";
	public static final String COMPANY_NAME="Contoso Group";
	
	/**
	 * Messages for checks on an existing license. All are fixed text with no placeholders, so any
	 * detail has to be logged or appended separately.
	 */
	public static final String MSG_INVALID_CONFIG="Invalid configuration parameter";
	public static final String MSG_INVALID_LICENSE="Invalid license. Please procure a valid license";
	public static final String MSG_LICENSE_EXPIRED="License has expired";
	public static final String MSG_LICENSE_NOT_YET_VALID="License is not yet valid";
	public static final String MSG_EVALUATION_CERT_INVALID="Certificate not valid for evaluation version";
	public static final String MSG_CERT_NOT_CA_DEPENDENT="Certificate not Contoso-Root dependent";
	public static final String MSG_LICENSE_FILE_CORRUPTED="License file is corrupted";
	public static final String MSG_LICENSE_VALIDATION_ERROR="Error Occured while validating license file";
	public static final String MSG_LICENSE_FILE_NOT_FOUND="License file not found";
	public static final String MSG_ISSUER_NOT_VERIFIED="Issuer of the certificate could not be verified.";
	public static final String MSG_LICENSE_STREAM_CORRUPTED="license Stream is corrupted";
	
	/**
	 * Key for the binding mode, whose letters follow. IP_KEY and MAC_KEY hold the bound values,
	 * and MSG_NULL_BINDING and MSG_INVALID_BINDING report a missing or bad mode.
	 */
	public static final String MAC_KEY="MAC";
	public static final String BINDING_KEY="BINDING";
	public static final String BINDING_FLAG_I="I";//IP Binding
	public static final String BINDING_FLAG_M="M";//Mac Id Binding
	public static final String BINDING_FLAG_N="N";//IP as well as MAC binding is absent
	
	public static final String LOGO_KEY="LOGO";
	public static final String LOGO_TYPE_LN="LN";
	public static final String LOGO_TYPE_LO="LO";
	public static final String LOGO_TYPE_LL="LL";
	
	/**
	 * Labels for the inputs that the MSG_NULL_* and MSG_INVALID_* messages below report on.
	 */
	public static final String VERSION_LABEL="Version";
	public static final String PRODUCT_NAME_LABEL="Product Name";
	public static final String CERTIFICATE_PATH_LABEL="Certificate Path";
	public static final String PASSWORD_LABEL="Password";
	
	/**
	 * Messages for missing or malformed license inputs, each naming a single field.
	 */
	public static final String MSG_NULL_PRODUCT_NAME="Null product name";
	public static final String MSG_NULL_PRODUCT_VERSION="Null product version";
	public static final String MSG_NULL_DEPENDENCY="Null dependency";
	public static final String MSG_INVALID_DEPENDENCY="Invalid dependency value";
	public static final String MSG_NULL_START_DATE="Null start date";
	public static final String MSG_NULL_END_DATE="Null end date";
	public static final String MSG_INVALID_DATE="Invalid date";
	public static final String MSG_NULL_IP="Null IP";
	public static final String MSG_INVALID_BINDING="Invalid binding";
	public static final String MSG_NULL_MAC="Null MAC";
	public static final String MSG_NULL_CERTIFICATE_PATH="Null Certificate path";
	public static final String MSG_NULL_CERTIFICATE_PASSWORD="Null Certificate password";
	public static final String MSG_INVALID_CERTIFICATE_PASSWORD="Invalid Certificate/Certificate Password";
	public static final String MSG_NULL_SERIAL_NUMBER="Null Serial Number";

	public static final String MSG_NULL_MESSAGE="Null Message";
	
	public static final String MESSAGE_KEY="MESSAGE";
		
	public static final String PRODUCT_CA_DEPENDENT="ContosoRoot Dependent";
	public static final String PRODUCT_CA_INDEPENDENT="ContosoRoot Independent";
	public static final String PRODUCT_CA_DEMO="ContosoRoot Demo";
	public static final String PRODUCT_XMLSIG="XMLSig";
	public static final String PRODUCT_FILESIGNER_PI="FileSigner Pi";
	public static final String PRODUCT_FILESIGNER_PLUS="FileSigner Plus";
	public static final String PRODUCT_FORMSIGNER="FormSigner";
	/**
	 * General status texts for an input-validation run, including its success message.
	 */
	public static final String MSG_NULL_ERROR_MESSAGE_SET="Null Error Message Set";	
	public static final String MSG_INPUT_VALIDATION_ERROR="Error occured while validating input fields";
	public static final String MSG_OPERATION_SUCCESS="Operation Completed successfully";
	public static final String MSG_NULL_BINDING="Null Binding";	
	public static final String MSG_LOGO_VALIDATION_ERROR="Error Validating Logo";	
	public static final String MSG_INVALID_LOGO="Invalid logo";	
}
