import java.util.ArrayList;

// A NameD represents the components of a dotted name.
// For example, "a.b.c" is represented as a NameD
// with the components "a", "b" and "c" in that order.
class NameD
{
    // Creates a NameD with no components.
    public NameD()
    {
    }

    // Add a component.
    public void add(String x)
    {
        // Components are appended in order; no check is made for empty or dotted strings.
        identifiers.add(x);
    }

    // Return the number of components in this dotted name.
    public int length()
    {
        return identifiers.size();
    }

    // Return the first identifier.
    public String head()
    {
        // head and tail throw IndexOutOfBoundsException on a NameD with no components.
        return (String)identifiers.get(0);
    }

    // Return the last identifier.
    public String tail()
    {
        return (String)identifiers.get(identifiers.size()-1);
    }

    // Return a dotted string for this name
    public String toString()
    {
        // Components are joined with '.'; a NameD with no components gives an empty string.
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < identifiers.size(); ++i)
        {
            if (i>0)
                buf.append('.');
            buf.append(identifiers.get(i));
        }
        return buf.toString();
    }

    // Set the category of this NameD.
    public void setCategory(int category)
    {
        this.category = category;
    }

    // Get the category of this NameD.
    public int getCategory()
    {
        return category;
    }

    // Set the Scope

    public void setScope(Scope s)
    {
        scope = s;
    }


    public Scope getScope()
    {
        return scope;
    }

    // array list of strings for this dotted name
    private ArrayList identifiers = new ArrayList();

    // category of this name
    private int category;

    // scope of this name
    private Scope scope;

    // Type name
    public static final int TYPE_NAME = 1;
    // Ambiguous name
    public static final int AMBIGUOUS_NAME = 2;

}
