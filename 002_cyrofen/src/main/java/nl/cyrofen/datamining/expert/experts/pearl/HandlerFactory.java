/*
 * Loads handler objects when the class initialises, from an IniProperties source named
 * HandlerFactory, and hands them out by key. The static block reads numbered handler type entries.
 * It instantiates each named class once and stores the instance in the shared handlers map, keyed
 * by its index as a string. createHandler only looks up that map, so callers get the same instance
 * for the same key. addHandler adds or replaces entries at run time.
 */
package nl.cyrofen.datamining.expert.experts.pearl;

import java.util.HashMap;
import java.util.Map;

import nl.cyrofen.util.IniProperties;

public class HandlerFactory {

	/**
	 * Keys are decimal strings such as "0". The map is filled during static initialisation and by
	 * addHandler, and read by createHandler.
	 */
	protected static Map handlers = new HashMap();
	protected static HandlerFactory factory = new HandlerFactory();
	
	public static final int PEARL_HANDLER                    = 0;
	public static final int REGULATION_PEARL_HANDLER         = 1;
	public static final int DOCUMENT_HANDLER                 = 2;
	public static final int REGULATION_DOCUMENT_HANDLER      = 3;
	public static final int WIZARD_ACTION_FORM_HANDLER       = 4;
	public static final int REGULATION_WIZARD_ACTION_FORM_HANDLER = 5;
	public static final int TRANSPARENT_HANDLER              = 6;
	public static final int REGULATION_TRANSPARENT_HANDLER   = 7;
	public static final int INI_HANDLER                      = 8;
	public static final int INI_REGULATION_HANDLER           = 9;
	
	protected static final int[] hKeys = new int[] {
		PEARL_HANDLER,
		REGULATION_PEARL_HANDLER,
		DOCUMENT_HANDLER,
		DOCUMENT_HANDLER,
		REGULATION_DOCUMENT_HANDLER,
		WIZARD_ACTION_FORM_HANDLER, 
		REGULATION_WIZARD_ACTION_FORM_HANDLER
	}; 
	
  static {
    // Static initialisers run in text order, so handlers is already assigned here; placing this
    // block above its declaration would make registerHandler put into a null map.
    registerHandlers();
  }
  static Class handlerFactoryClass;
  
  /**
   * Looks up each hKeys value directly as the property name, such as "2", instead of the
   * handlerN.type form; the static block calls registerHandlers, not this method.
   */
  protected static void _registerHandlers() {
		IniProperties prop = new IniProperties(
			"HandlerFactory",
			(handlerFactoryClass == null ? (handlerFactoryClass = classForName("nl.cyrofen.datamining.expert.experts.pearl.HandlerFactory")) : handlerFactoryClass)
		);
		String str;
		for (int i = 0; i < hKeys.length; i++) {
			str = String.valueOf(hKeys[i]);
			registerHandler(str, prop.getProperty(str));
		}
	}

  
	protected static void registerHandlers() {
		IniProperties prop = new IniProperties(
			"HandlerFactory",
			(handlerFactoryClass == null ? (handlerFactoryClass = classForName("nl.cyrofen.datamining.expert.experts.pearl.HandlerFactory")) : handlerFactoryClass)
		);
		String str;
		// Stops at the first missing index. With handler0.type and handler2.type present but no
		// handler1.type, only key "0" is registered.
		for (int i = 0; null != (str = prop.getProperty("handler" + i + "." + "type")); i++) {
			registerHandler(String.valueOf(i), str);	
		}
	}
	
	/**
	 * A null key or class name is skipped. On load or instantiation failure, a message or stack
	 * trace is printed and the key stays unset, so createHandler later returns null for it.
	 */
	protected static void registerHandler(String key, String value) {
		Object obj;
		if (null == value) {
			return;
		}
		if (key == null) {
			return;		
		}
		try {
			obj = Class.forName(value).newInstance();
			handlers.put(key, obj);
		} 
		catch(ClassNotFoundException e) {
			System.out.println("HandlerFactory: warning: " + e.getMessage() + " not found");
		} 
		catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (ExceptionInInitializerError e) {
			e.printStackTrace();
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		}
	}
	
	private HandlerFactory() {
	}
	
	/**
	 * Replaces any earlier entry for the key; if instantiation fails, the previous entry is kept.
	 */
	public void addHandler(String key, Class type) {
		Object obj;
		if (type == null) {
			return;
		}
		try {
			obj = type.newInstance();
			handlers.put(key, obj);
		} 
		catch (InstantiationException e) {
			e.printStackTrace();
		} 
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates nothing: returns the instance registered for the key, or null when none exists.
	 */
	public IHandler createHandler(String type) {
		return (IHandler) handlers.get(type);
	}
	
	public IHandler createHandler(int type) {
		return createHandler(String.valueOf(type));
	}
	
	/**
	 * Instantiates the given class; returns null if it cannot be created
	 * or is not an IHandler.
	 */
	protected IHandler instance(Class clazz) {
		Object obj = null;
		if (clazz == null) {
			return null;
		}
		try {
			obj = clazz.newInstance();
			if (!(obj instanceof IHandler)) {
				return null;
			}
			return (IHandler) obj;
		} 
		catch (IllegalAccessException ex) {
			System.out.println("IllegalAccessException: " + ex.getMessage());
		} 
		catch (InstantiationException ex) {
			System.out.println("InstantiationException: " + ex.getMessage());			
		}
		return null;
	}
	
	/**
	 * @return HandlerFactory
	 */
	public static HandlerFactory getFactory() {
		return factory;	
	}
	
	public static Object createPearlObject(int handlerType, Object obj) {
		return null;
	}
	
	public static void main(String[] args) {
		new HandlerFactory();
		HandlerFactory hf;
		System.out.println(handlers);
		
		hf  = getFactory();
		hf.createHandler(PEARL_HANDLER); 
		hf.createHandler(REGULATION_PEARL_HANDLER); 
		hf.createHandler(DOCUMENT_HANDLER); 
		hf.createHandler(REGULATION_DOCUMENT_HANDLER);
		hf.createHandler(WIZARD_ACTION_FORM_HANDLER); 
		hf.createHandler(REGULATION_WIZARD_ACTION_FORM_HANDLER);
		hf.createHandler(TRANSPARENT_HANDLER); 
		hf.createHandler(REGULATION_TRANSPARENT_HANDLER);
	}
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError so it can be called inside the
     * field-caching expressions above.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    

}
