import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

// An Environment associates identifiers in the source file
// to imports. Each import is a type or package name. An on
// demand import is represented by appending "." and "*" to
// the package name. For example, a an on demand import of
// all the types in package java.lang is represented as
// "java.lang.*".
class Environment
{
    // Create an Environment object
    public Environment()
    {
    }

    // Add a NameD to the list of names to be processed.
    // The category parameter is the category of the name.
    public void add(NameD nd, int category)
    {
        // The scope is captured now, so processNames later resolves the name against the scope
        // that was current when it was seen.
        nd.setCategory(category);
        nd.setScope(currentScope);
        names.add(nd);
    }

    // Add an array of NameD objects to the list of
    // names to be processed. The category parameter
    // is the category of all NameD objects in the
    // array.
    public void add(ArrayList nlist, int category)
    {
        for (int i = 0; i < nlist.size(); ++i)
        {
            NameD nd = (NameD)nlist.get(i);
            add(nd, category);
        }
    }

    // Convert the names NameD objects that you added to
    // names with fully-qualified imports.
    public void processNames()
    {
        // process each name
        for (int i = 0; i < names.size(); ++i)
        {
            // All names must be processed first, because the on-demand step below works only on
            // the imports they recorded.
            NameD nd = (NameD)names.get(i);
            processName(nd);
        }



        if (onDemand == true)
        {
            // Let's see if any of the imports on demand
            // are ambiguous or unneeded.

            // Calculate the list of on demand packages from the imports
            TreeSet packageNames = new TreeSet();
            for (Iterator i = imports.iterator(); i.hasNext(); )
            {
                String s = (String) i.next();
                // Undotted names have no package and add no entry here.
                int m = s.lastIndexOf('.');
                if (m >= 0)
                {
                    packageNames.add(s.substring(0, m));
                }
            }

            // Calculate the list of potentially ambiguous singleton type imports
            // We need to do this here because we're messing with imports below.
            TreeSet conflicts = new TreeSet();
            for (Iterator i = imports.iterator(); i.hasNext(); )
            {
                String s = (String) i.next();
                int m = s.lastIndexOf('.');
                if (m >= 0)
                {
                    // Counts how many of the recorded packages hold a class with this simple name.
                    // If java.util.List and java.awt.List are both recorded, each counts 2 and
                    // both stay single-type imports, since a wildcard would be ambiguous.
                    String name = s.substring(m+1);
                    int j = 0;
                    for (Iterator p = packageNames.iterator(); p.hasNext(); )
                    {
                        String packageName =  (String)p.next();
                        Class c = findClass(packageName, name, false);
                        if (c != null)
                            j += 1;
                    }
                    if (j > 1)
                        conflicts.add(s);
                }
            }

            // Calculate the list of on demand type imports
            imports.removeAll(conflicts);
            TreeSet onDemandImportNames = new TreeSet();
            for (Iterator i = imports.iterator(); i.hasNext(); )
            {
                String s = (String) i.next();
                int m = s.lastIndexOf('.');
                if (m >= 0)
                {
                    // "java.util.Map" becomes "java.util.*".
                    onDemandImportNames.add(s.substring(0, m)+".*");
                }
                else
                {
                    // An undotted name is kept as it is.
                    onDemandImportNames.add(s);
                }
            }

            // The imports has the imports to type from the list of
            // types in the source code.
            imports.clear();

            // Add the imports on demand to the imports list.
            imports.addAll(onDemandImportNames);

            // Replace ambiguous and redundant on demand imports
            imports.addAll(conflicts);

        }

    }

    // Return the list of imports as a Set of strings.
    public Set getImports()
    {
        return imports;
    }

    // Process a single NameD. We find the last import
    // if this NameD matches one in the list of on demand
    // types to import or type declarations in the current
    // scope.
    // Identifier types: 2 = field, 1 = method, 3 = type.
    public void processName(NameD nd)
    {
        // This is the scope stored on the name, not the current scope field.
        Scope scope = nd.getScope();
        String head = nd.head();

        // Here's the key test: Is it in the current scope?

        // Are we an expression name?
        // If there's a reference to field or methodin this class, return
        if (
            nd.getCategory()==NameD.AMBIGUOUS_NAME
            &&
            (
    	        (scope.find(head, 2) != null) // see variables
                || (scope.find(head, 1) != null) // see methods

            )
        )
        { // abort
            return;
        }   // carry on


        // Are we a type name?
        if (scope.find(head, 3) != null)
        { // stop here
            return;
        } // otherwise carry on

        // Find type in imports.
    	findImport(head);

    }

    // Try to find the class for the class name s in the package p.
    // If matchPublic is true, return null unless the class modifier is
    // public. This is a somewhat arbitrary criterion for determining
    // whether we really found the class.
    // Return null if we cannot find the class.
    public Class findClass(String p, String s, boolean matchPublic)
    {
        // Package name  p must be nonnull. However, if p is
        // empty string, assume top level class and don't append
        // package name.
        String q;
        // An empty package means a top-level name, so no dot is prepended.
        if (p.length()==0)
            q = s;
        else
            q = p + "." + s;
		try
        {
			 // Class.forName also runs the class's static initializers.
			 Class c = Class.forName(q);
             if (matchPublic == false || Modifier.isPublic(c.getModifiers()))
			    return c;
             return null;
		}
		catch (Exception ex)
        {
			return null;
		}
    }

    // Find the Class object for the source type imported
    // from s. Return a Class object and appends to imports
    // if showPackage is true.
    public Class findImport(String s)
    {
        // A qualified name needs no import and is not relative to the package.
        if (s.indexOf('.') >= 0)
            return findClass("", s, false);

        { // Search for the class in the current package.
            // Search order is current package, single-type imports, on-demand imports, then
            // java.lang. The first hit wins.
            Class c = findClass(packageName.toString(), s, false);
            if (c != null)
            {
               if (showPackage)
                  imports.add(c.getName());
               return c;
            }
        }


        // No luck. We have to search the imports to solve the
        // mystery for this name.

        // Search the imports for a singleTypeImport
        // resolving to s. If we find s in an on demand
        // import we need to search the entire set of imports
        // before we accept the import.
        Iterator i = singleTypeImports.iterator();
        while (i.hasNext())
        {
            NameD nd = (NameD)i.next();
            // Matches on the last component only; the first matching import in declaration order
            // wins.
            if (nd.tail().equals(s))
            {
                // Only record java.lang classes if requested.
                if (this.showJavaLang
                    || !nd.toString().equals("java.lang." + s)
                )
                   imports.add(nd.toString());
    			// The class is returned whether or not it was recorded; it is null if it cannot be
    			// loaded.
    			return findClass("", nd.toString(), false);
            }
        } // else carry on


        i = importsOnDemand.iterator();
        while (i.hasNext())
        {
            NameD nd = (NameD)i.next();
			// A class found through an on-demand import must be public to count.
			Class c = findClass(nd.toString(), s, true);
            if (c != null)
            {
                // Only record java.lang classes if requested.
                if (this.showJavaLang
                    || !nd.toString().equals("java.lang")
                )
                   imports.add(nd.toString() + "." + s);
    			return c;
            }
        } // else carry on

        // Only record java.lang classes if requested.
        Class c = findClass("java.lang", s, true);
        if (this.showJavaLang)
        {
            // The class is returned whether or not it was recorded.
            if (c != null)
            {
                imports.add("java.lang." + s);
            }
        }
        return c;
    }

    // Push a new scope
    public void pushScope(Scope newScope)
    {
        // The new scope's parent is set here, so popScope returns to the scope that was current at
        // the push.
        newScope.setParent(currentScope);
        currentScope = newScope;
    }

    // Pop the current scope of the stack of scopes.
    public void popScope()
    {
        // Each call must match an earlier pushScope.
        currentScope = currentScope.getParent();
    }

    // Add s to list of identifiers in the current scope.
    // The type parameter is the type of the identifier.
    public void add(String s, int type)
    {
        // A scope must have been pushed first, since currentScope starts out null.
        currentScope.add(s, type);
    }

    // Set the package name
    public void setPackage(NameD name)
    {
        packageName = name;
    }

    // Add an imported type, either single type (case where isSingleType is true)
    // or on demand type.
    public void addImport(NameD name, boolean isSingleType)
    {
        if (isSingleType)
        {
            singleTypeImports.add(name);
        }
        else
        {
            importsOnDemand.add(name);
        }
    }

    // Set whether to show imports of type from package java.lang
    public void setShowJavaLang(boolean s)
    {
        showJavaLang = s;
    }

    // Set whether to show imports of type in the same package
    public void setShowPackage(boolean s)
    {
        showPackage = s;
    }

    // Resolve imports on demand
    public void setOnDemand(boolean s)
    {
        onDemand = s;
    }

    // The NameD objects to process
    private ArrayList names = new ArrayList();

    // The package name
    private NameD packageName = new NameD();

    // List of single type imports
    private ArrayList singleTypeImports = new ArrayList();

    // List of imports on demand
    private ArrayList importsOnDemand = new ArrayList();

    // Set of imports actually referred to in the source code
    private Set imports = new TreeSet();

    // The current scope
    private Scope currentScope;

    // Whether to show imports of type in java.lang
    private boolean showJavaLang;

    // Whether to show imports of type in current package
    private boolean showPackage;

    // Whether to resolve on demand imports
    private boolean onDemand;
}
