import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

// A ClassScope is a Scope where we also try find identifiers
// in the superclass or superinterfaces of the class.
class ClassScope extends Scope
{
    // Create a ClassScope object
    // The superTypes parameter is a list of NameD objects
    // for the names of the superclass and any superinterfaces.
    // The env parameter is the Environment in which the
    // inherited types are resolved.
    public ClassScope(ArrayList superTypes, Environment env)
    {
        // A null list is accepted and adds nothing on lookup.
        this.superTypes = superTypes;
        this.env = env;
    }

    // On the first lookup, add the members of the superTypes
    // to this scope, then search as usual.
    public Identifier find(String name, int type)
    {
        if (!resolved)
        {
            resolveSuperTypes();
            // Set only after the members are added, so every later lookup skips straight to the
            // normal search.
            resolved = true;
        }

        return super.find(name, type);
    }

    // Add all the fields, method and type names from the
    // superTypes. This method is called once, on the first
    // lookup in this scope.
    // Identifier types: 2 = field, 1 = method, 3 = type.
    private void resolveSuperTypes()
    {
        if (superTypes == null)
            return;

        // Process each super type.
        for (int i = 0; i < superTypes.size(); ++i)
        {
            NameD n = (NameD)superTypes.get(i);
            // Resolve the super type through the Environment,
            // which also records it in the imports, so that
            // its inherited members can be added here.
            Class c = env.findImport(n.toString());
            // A super type that cannot be loaded adds nothing, and lookups fall through to the
            // enclosing scopes.
            if (c != null)
            {
                // getFields and getMethods return only public members, including inherited ones,
                // so non-public members are never found here.
                Field[] fields = c.getFields();
                for (int j = 0; j < fields.length; ++j)
                add(fields[j].getName(), 2);
                Method[] methods = c.getMethods();
                for (int j = 0; j < methods.length; ++j)
                    add(methods[j].getName(), 1);
                Class[] cl = c.getClasses();
                // Member class names have the form Outer$Inner, so this keeps only the part after
                // the declaring class's name and its separator; "p.A$B" becomes "B". Inherited
                // member classes are declared in another class than c.
                for (int j = 0; j < cl.length; ++j)
                    add(cl[j].getName().substring(cl[j].getDeclaringClass().getName().length()+1), 3);
            }
        }
    }

    // True if we have already searched the the superTypes.
    private boolean resolved = false;
        
    // The list of superclass and superinterface names
    private ArrayList superTypes;

    // The environment in which to resolve the superTypes
    private Environment env;
}
