/*
 * Finds plug-in commands in the working directory and turns them into Argument entries. A plug-in
 * is a jar with a .properties file of the same base name beside it. load pairs these files up and
 * loads every class of the jar through a new URLClassLoader. It then instantiates the class named
 * by the "class" property and wraps it as a CommandPlugIn. Because the classLoader field holds the
 * loader of the most recently loaded jar, loadJarFile must run just before that jar's class
 * lookup.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ConfigAccessor;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarFile;

public class PlugInJarClassLoader implements FileFilter {
File[] jarFiles;
File[] PropertiesFiles;
/**
 * Extension that accept compares against, without the dot and ignoring case.
 */
String searchExtname="jar";
/**
 * Replaced by each loadJarFile call.
 */
ClassLoader classLoader;


    /**
     * Returns the text after the last dot, so "a.b.jar" gives "jar" and a trailing dot gives an
     * empty string. A name with no dot gives null, which accept rejects.
     */
    public String getExtname(String filename)
    {
        int index=filename.lastIndexOf(".");
        if (index==-1) return null;
        String extname=filename.substring(index+1,filename.length());
        return extname;
    }
    
    /**
     * "a.b.jar" gives "a.b". A name with no dot gives null, which findPlugInFiles skips.
     */
    public String getFilenameWithoutExt(String filename)
    {
        int index=filename.lastIndexOf(".");
        if (index==-1) return null;
        String extname=filename.substring(0,index);
        return extname;
    }
    
    
    public boolean accept(File pathname) {
        String filename=pathname.getName();
        String extname=getExtname(filename);
        if (searchExtname.equalsIgnoreCase(extname))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Lists the process's current directory through this filter, so only names ending in .jar, in
     * any case, are returned.
     */
    public File[] findJarFiles()
    {
        File f=new File(".");
        searchExtname="jar";
        return f.listFiles(this);
        
    }

    /**
     * Returns base names only. For example, "foo.jar" with "foo.properties" present yields "foo",
     * and the properties file must use the jar's own spelling of the base name.
     */
    public ArrayList<String> findPlugInFiles()
    {
    	ArrayList<String> found=new ArrayList<String>();
        File[] jarFiles=findJarFiles();
        
        for (int i=0;i<jarFiles.length;i++)
        {
            String fNoExt=getFilenameWithoutExt(jarFiles[i].getName());
            if (fNoExt!=null)
            {
                File testFile=new File(fNoExt+".properties");
                if (testFile.isFile())
                {
                    found.add(fNoExt);
                }
            }
        }

        return found;
    }
    
    public void loadJarFile(String filename)
    {
    	try
    	{
			URL urlList[] = { (new File(filename)).toURL() };
			// The new loader asks the system class loader first, so a class already on the class
			// path is used instead of a same-named copy in the jar.
			classLoader=new URLClassLoader(urlList, ClassLoader.getSystemClassLoader());

			JarFile jf = new JarFile( new File(filename) );
			Enumeration e = jf.entries();
			while (e.hasMoreElements())
			{
				String jarEntry=e.nextElement().toString();
				// Each .class entry becomes a binary name by turning slashes into dots and
				// dropping the six-character ".class", so "a/b/C.class" becomes "a.b.C". Entries
				// whose path contains "nn/pp/rc/JSSE" are not loaded. Any exception prints once
				// and stops loading the rest of that jar.
				if (jarEntry.endsWith(".class") && jarEntry.indexOf("nn/pp/rc/JSSE")==-1)
				{
				   jarEntry=jarEntry.replace('/','.');
				   jarEntry=jarEntry.substring(0,jarEntry.length()-6);

			   		classLoader.loadClass(jarEntry);
			    }
			}
    	}catch (Exception e)
    	{
    		System.out.println("Got the exception: "+e.toString()); 
    	}
   }

	public ArrayList<Argument> load()
	{
		ArrayList listArgument=new ArrayList();
		ArrayList<String> list=findPlugInFiles();
		for (int i=0;i<list.size();i++)
			{

				// skip the tool's own jar
				if ("SMCIPMITool".equalsIgnoreCase(list.get(i)))
				{
					continue;
				}
				
				loadJarFile(list.get(i)+".jar");
			    // The properties file is read from the current directory under the jar's base
			    // name.
			    ConfigAccessor ca=new ConfigAccessor(".",list.get(i)+".properties");
			    String classname=ca.getProperty("class");
			    if (classname!=null && classname.length()!=0)
			    {
					try {
						// Illegal access, failed instantiation or a missing class prints a stack
						// trace and skips only this plug-in.
						Class classObject = classLoader.loadClass(classname);
						Object o=classObject.newInstance();
						CommandPlugIn commandPlugIn=(CommandPlugIn)o;
						Argument argument=new Argument(commandPlugIn.getName(),commandPlugIn.getValue(),commandPlugIn.getComment(), commandPlugIn);
						// The alternate value is added only when the plug-in supplies one.
						if (commandPlugIn.getAlternateValue()!=null)
						{
							argument.addAlternateValue(commandPlugIn.getAlternateValue());
						}
						listArgument.add(argument);
					} catch (IllegalAccessException ex) {
						ex.printStackTrace();
					} catch (InstantiationException ex) {
						ex.printStackTrace();
					} catch (ClassNotFoundException ex) {
						ex.printStackTrace();
					}			    	
			    }
			}
		
		return listArgument;
	}

	/**
	 * Standalone entry point that runs load and prints how many plug-ins were registered.
	 */
	public static void main(String[] args)
	{
		PlugInJarClassLoader c=new PlugInJarClassLoader();
		ArrayList<Argument> arguments=c.load();
		System.out.println(arguments.size());
	}
	
	/**
	 * Finds plug-ins and loads one named jar. It then calls setIp and getIp on an
	 * IPMIInterfaceConfig by reflection and prints the returned value. Class.forName here resolves
	 * through this class's own loader, not the jar loader.
	 */
	public static void main_method_invoke_test(String[] args)
	{
		PlugInJarClassLoader c=new PlugInJarClassLoader();
		ArrayList<String> found=c.findPlugInFiles();
		System.out.println(found.size());
		c.loadJarFile("IPMIUDPProxy.jar");
		
		try {
			// test invoke method
			Class c1=Class.forName("com.velvera.ipmi.IPMIInterfaceConfig");
			Object o=c1.newInstance();
			Method m=c1.getMethod("setIp", "".getClass());
			m.invoke(o, "123123123");
			
			m=c1.getMethod("getIp");
			Object r=m.invoke(o);
			System.out.println("return ="+r);
			
			System.out.println(o.getClass().getName());
		} catch (InvocationTargetException ex) {
			ex.printStackTrace();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (SecurityException ex) {
			ex.printStackTrace();
		} catch (NoSuchMethodException ex) {
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		} catch (InstantiationException ex) {
			ex.printStackTrace();
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}
	}
	

}
