/*
 * Example: builds a signer's chain from the .cer files of a folder and prints its status, with
 * the folder's .crl files for revocation. After a build, from the project root:
 *   java -cp target/classes example/Example.java SIGNER.cer FOLDER
 */
import java.io.FileInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import com.tcs.jie.utils.CertificateChainBuilder;
import com.tcs.jie.utils.CertificateLoader;
import com.tcs.jie.utils.CertificateValidator;
import com.tcs.jie.utils.ErrorMessages;
import com.tcs.jie.utils.LatestCrlFinder;

import unnamed.ValidationStatus;

public class Example {

	public static void main(String[] args) throws Exception {
		ErrorMessages.loadErrorMessages("errormessages.properties");
		FileInputStream in = new FileInputStream(args[0]);
		X509Certificate signer = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		in.close();
		long code = CertificateLoader.load2(args[1], ".cer");
		if (code == 0)
			code = CertificateLoader.load2(args[1], ".crl");
		if (code != 0) {
			System.out.println(ErrorMessages.lookupMessage(code));
			return;
		}
		X509Certificate[] chain = CertificateChainBuilder.buildChain2(signer, CertificateLoader.getCertificates());
		if (chain == null) {
			System.out.println(ErrorMessages.lookupMessage(272));
			return;
		}
		// the CRL of each certificate comes from the next one in the chain, its issuer
		ArrayList crls = new ArrayList();
		for (int i = 0; i < chain.length; i++) {
			System.out.println("chain[" + i + "] " + chain[i].getSubjectX500Principal());
			if (i + 1 < chain.length) {
				X509CRL crl = LatestCrlFinder.getLatestCRL(CertificateLoader.getCrls(), chain[i + 1].getPublicKey());
				if (crl == null) {
					System.out.println(ErrorMessages.lookupMessage(261));
					return;
				}
				crls.add(crl);
			}
		}
		ValidationStatus status = new CertificateValidator(signer, new ArrayList(Arrays.asList(chain)), crls)
				.getCertificateValidationStatus(3, 2, null);
		System.out.println("certificate validity: " + status.getCertValidity());
		System.out.println("trust chain status: " + status.getTrustChainStatus());
		System.out.println("revocation status: " + status.getRevocationStatus());
	}
}
