/*
 * Tests ExtensionFileFilter inside a JFileChooser. Directories pass whatever their name, and files
 * pass when their extension matches one given, in any case. With no extensions, every file passes.
 * pfx/p12, dll, db and so get their own descriptions, and other extensions get "All Files (*.*)".
 */
package com.tcs.jie.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ExtensionFileFilterTest {
	@TempDir
	Path dir;

	File file(String name) throws Exception {
		return Files.createFile(dir.resolve(name)).toFile();
	}

	@Test
	void aChooserShowsFoldersAndTheChosenExtensions() throws Exception {
		JFileChooser chooser = new JFileChooser(dir.toFile());
		chooser.setFileFilter(new ExtensionFileFilter("pfx", "p12"));
		assertEquals("Personal information Exchange(*.pfx or *.p12)", chooser.getFileFilter().getDescription());
		// A directory named like a text file still passes, so folders stay browsable.
		assertTrue(chooser.accept(Files.createDirectory(dir.resolve("folder.txt")).toFile()));
		assertTrue(chooser.accept(file("a.pfx")));
		assertTrue(chooser.accept(file("b.P12")));
		assertFalse(chooser.accept(file("c.txt")));
		// ".pfx" has nothing before its dot and "d." nothing after it, so neither counts as having
		// an extension.
		assertFalse(chooser.accept(file(".pfx")));
		assertFalse(chooser.accept(file("d.")));
		assertTrue(new ExtensionFileFilter().accept(file("e.txt")));
	}

	@Test
	void descriptions() {
		assertEquals("Dynamic Link Library(*.dll)", new ExtensionFileFilter("dll").getDescription());
		assertEquals("DB file(*.db)", new ExtensionFileFilter("db").getDescription());
		assertEquals("Shared Object(*.so)", new ExtensionFileFilter("so").getDescription());
		assertEquals("All Files (*.*)", new ExtensionFileFilter("txt").getDescription());
	}
}
