/*
 * Tests ValidateConfig's reading of config.xml. The shipped file maps code BC to the BouncyCastle
 * provider, and a malformed file raises ConfigNotValidException with a message for each kind of
 * problem. configError writes the XML to a temporary folder and loads fresh copies of
 * ErrorMessages and ValidateConfig through a new class loader. That loader's path lists the folder
 * first.
 */
package com.tcs.jie.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ProviderDetails;

public class ValidateConfigTest {
	@TempDir
	Path dir;

	/** ValidateConfig reads config.xml through its own class loader: load it afresh over a folder holding xml. */
	Throwable configError(String xml) throws Exception {
		Files.writeString(dir.resolve("config.xml"), xml);
		// The location of the compiled project classes, so the new loader defines its own copies
		// of them.
		URL classes = ValidateConfig.class.getProtectionDomain().getCodeSource().getLocation();
		// The parent is the platform loader, so project classes come from this loader and find the
		// temporary config.xml first.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { dir.toUri().toURL(), classes },
				ClassLoader.getPlatformClassLoader())) {
			// The call goes by reflection because these classes are separate copies; the message
			// table loads into this copy so the exception texts resolve.
			loader.loadClass(ErrorMessages.class.getName()).getMethod("loadErrorMessages", String.class).invoke(null,
					"errormessages.properties");
			loader.loadClass(ValidateConfig.class.getName()).getConstructor().newInstance();
			return null;
		} catch (InvocationTargetException e) {
			// Reflection wraps the thrown exception; its class is checked by name, since it
			// belongs to the other loader.
			assertEquals("unnamed.ConfigNotValidException", e.getCause().getClass().getName());
			return e.getCause();
		}
	}

	@Test
	void readsTheShippedProvider() {
		ErrorMessages.loadErrorMessages("errormessages.properties");
		ValidateConfig config = new ValidateConfig();
		ProviderDetails details = config.getProviderDetails("BC");
		assertEquals("org.bouncycastle.jce.provider.BouncyCastleProvider", details.getProviderClassName());
		assertEquals("BouncyCastle", details.getProviderName());
		// An unknown provider code gives null.
		assertNull(config.getProviderDetails("SUN"));
	}

	@Test
	void refusesAMalformedOrUnknownFile() throws Exception {
		String provider = "<provider><provider-code>X</provider-code></provider>";
		// A provider holding only a code passes. Unclosed XML, no provider, an unknown tag in a
		// provider, and an extra top-level node, even a comment, are each refused.
		assertNull(configError("<config>" + provider + "</config>"));
		assertEquals("Configuration file config.xml could not be parsed",
				configError("<config>" + provider).getMessage());
		assertEquals("Configuration file has no provider", configError("<config><other/></config>").getMessage());
		assertEquals("Configuration file has an unknown tag in a provider",
				configError("<config><provider><colour/></provider></config>").getMessage());
		assertEquals("Configuration file has an unknown top-level tag",
				configError("<config>" + provider + "<!-- note --></config>").getMessage());
	}
}
