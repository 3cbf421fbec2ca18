import java.util.ArrayList;

// A Scope object has the identifiers in the current scope.
class Scope
{
    // Create a Scope object
    public Scope()
    {
    }

    // Add an identifier.
    public void add(String identifier, int type)
    {
        // No duplicate check; a repeated entry is never returned, because find stops at the first
        // match.
        identifiers.add(new Identifier(identifier, type));
    }

    // Find an identifier with the given type.
    public Identifier find(String identifier, int type)
    {
        // Both the name and the type must match, so a field and a method with the same name are
        // separate entries.
        for (int i = 0; i < identifiers.size(); ++i)
        {
            Identifier id = (Identifier)identifiers.get(i);
            if (id.getName().equals(identifier)
                && id.getType() == type)
                return id;
        }
        // Falls back to the enclosing scopes, so an inner entry hides an outer one with the same
        // name and type.
        if (parent != null)
            return parent.find(identifier, type);
        else
            return null;
    }

    // Set the scope enclosing this scope.
    public void setParent(Scope s)
    {
        parent = s;
    }

    // Get the scope enclosing this scope.
    public Scope getParent()
    {
        return parent;
    }

    // ArrayList of all the identifiers in this scope
    private ArrayList identifiers = new ArrayList();

    // The scope enclosing this scope.
    private Scope parent;

}
