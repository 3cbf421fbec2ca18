// An Identifier is a name declared in a Scope, with its type:
// 1 = method, 2 = field, 3 = type.
class Identifier
{
    // Create an Identifier object
    public Identifier(String name, int type)
    {
        this.name = name;
        this.type = type;
    }

    // Get the name of this identifier.
    public String getName()
    {
        return name;
    }

    // Get the type of this identifier.
    public int getType()
    {
        return type;
    }

    // The name of this identifier
    private String name;

    // The type of this identifier
    private int type;
}
