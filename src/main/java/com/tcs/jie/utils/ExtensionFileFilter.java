package com.tcs.jie.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Swing file chooser filter that matches on file extension, with an optional second accepted
 * extension.
 */
public class ExtensionFileFilter extends FileFilter {
	private String extension = null;
	private String alternateExtension=null;
	

	public ExtensionFileFilter(String extension){
		this.extension = extension;
	}
	
	public ExtensionFileFilter(String extension, String alternateExtension){
		this.extension = extension;
		this.alternateExtension=alternateExtension;
	}
	
	public ExtensionFileFilter(){
		// "all" acts as a marker that accepts every file, so a real extension named "all" cannot
		// be filtered on.
		this.extension = "all";
	}
	
	
	/**
	 * This is the accept method of the FileFilter class. This method 
	 * is called by the JFileChooser class. It checks the extension 
	 * for the displayed files and returns true if the extension is 
	 * of same type as the type of files that the user wants to have 
	 * displayed. This returns true for all directories because we need 
	 * to display the directories as well. 
	 * @return true if this file is to be displayed or else false.     
	 */	
	@Override
	public boolean accept(File f){
		if (f.isDirectory()){
			return true;
		}

		if(extension.equals("all")){
			return true;
		}
		
		// Entries that are neither directories nor regular files are rejected.
		if (f.isFile()){
			String fileName = f.getName();
			// "cert.PFX" gives index 4 and extension "pfx". ".p12" gives index 0 and "cert." ends
			// with the dot, so both are rejected. Only the file's extension is lowercased, so the
			// configured extensions must already be lowercase.
			int index = fileName.lastIndexOf('.');
			//Skip names that start or end with the dot.
			if ((index > 0) && (index < fileName.length()-1) ){
				//Test for the extension.
				String fileExtension = fileName.substring(index+1).toLowerCase();
				if(fileExtension.equals(extension)||fileExtension.equals(alternateExtension)){
					return true; 
				}
				
			}
		}
		return false; 
	}
	
	/**
	 *This is the getDescription() method from the FileFilter class. 
	 *This description is shown to inform the user about the type of the files that 
	 *are being displayed.
	 *@return the description of the type of files that are displayed.
	 */
	
	@Override
	public String getDescription(){
	       // Labels exist only for dll, db, so and the pfx/p12 pair. Any other extension is
	       // described as all files.
	       if (this.extension.equals("dll")){
		     return "Dynamic Link Library(*.dll)";
	       }	
	       if(this.extension.equals("db")){
		    return "DB file(*.db)";
	       }
	       if(this.extension.equals("so")){
		    return "Shared Object(*.so)";
	       }
	       if (this.extension.equals("pfx") && this.alternateExtension.equals("p12")){
			     return "Personal information Exchange(*.pfx or *.p12)";   
			 }
	   	return "All Files (*.*)";
	}

}//end of the class ExtensionFileFilter
