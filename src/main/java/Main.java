import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseResult;
import com.github.javaparser.Problem;
import com.github.javaparser.Range;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.PackageDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.body.EnumConstantDeclaration;
import com.github.javaparser.ast.body.EnumDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.MarkerAnnotationExpr;
import com.github.javaparser.ast.expr.Name;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.expr.NormalAnnotationExpr;
import com.github.javaparser.ast.expr.ObjectCreationExpr;
import com.github.javaparser.ast.expr.SingleMemberAnnotationExpr;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.type.TypeParameter;
import com.github.javaparser.ast.visitor.VoidVisitorAdapter;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;

// Main reads one Java source file, hands the names that it
// declares and uses to an Environment, and prints the
// imports that the Environment finds for them.
// Identifier types: 2 = field, 1 = method, 3 = type.
class Main extends VoidVisitorAdapter<Object>
{
    // Run the program and exit with its status.
    public static void main(String[] args)
    {
        int status = run(args, System.out, System.err);
        if (status != 0)
            System.exit(status);
    }

    // Parse the options and the file named in args, print the
    // imports on out and any error on err. Return the exit status.
    public static int run(String[] args, PrintStream out, PrintStream err)
    {
        Environment env = new Environment();
        String fileName = null;
        for (int i = 0; i < args.length; ++i)
        {
            if (args[i].equals("-javalang"))
                env.setShowJavaLang(true);
            else if (args[i].equals("-package"))
                env.setShowPackage(true);
            else if (args[i].equals("-ondemand"))
                env.setOnDemand(true);
            else
                fileName = args[i];
        }
        if (fileName == null)
        {
            err.println("usage: java -jar imports.jar [-javalang] [-package] [-ondemand] File.java");
            return 1;
        }

        ParseResult result;
        try
        {
            result = new JavaParser().parse(new File(fileName));
        }
        catch (IOException ex)
        {
            err.println(fileName + ": " + ex.getMessage());
            return 1;
        }
        if (!result.isSuccessful())
        {
            // Only the first problem is told, with its place in the file.
            Problem p = (Problem)result.getProblems().get(0);
            String where = "";
            if (p.getLocation().isPresent() && p.getLocation().get().toRange().isPresent())
            {
                Range r = p.getLocation().get().toRange().get();
                where = " line " + r.begin.line + ", column " + r.begin.column + ":";
            }
            err.println(fileName + ":" + where + " " + p.getMessage().split("\n")[0]);
            return 1;
        }

        // The file's own scope holds its top-level types.
        env.pushScope(new Scope());
        ((CompilationUnit)result.getResult().get()).accept(new Main(env), null);
        env.processNames();
        for (Iterator i = env.getImports().iterator(); i.hasNext(); )
            out.println("import " + i.next() + ";");
        return 0;
    }

    // Create a Main object that walks a source into env.
    public Main(Environment env)
    {
        this.env = env;
    }

    // The package of the file.
    public void visit(PackageDeclaration n, Object arg)
    {
        env.setPackage(nameD(n.getName()));
        visitAll(n.getAnnotations());
    }

    // An import; static imports bring in no types.
    public void visit(ImportDeclaration n, Object arg)
    {
        if (!n.isStatic())
            env.addImport(nameD(n.getName()), !n.isAsterisk());
    }

    // A class or interface declaration.
    public void visit(ClassOrInterfaceDeclaration n, Object arg)
    {
        ArrayList superTypes = new ArrayList(n.getExtendedTypes());
        superTypes.addAll(n.getImplementedTypes());
        declareClass(n.getNameAsString(), superTypes, n.getTypeParameters(), n.getMembers(), n.getAnnotations(), null);
    }

    // An enum declaration.
    public void visit(EnumDeclaration n, Object arg)
    {
        declareClass(n.getNameAsString(), new ArrayList(n.getImplementedTypes()), new NodeList(), n.getMembers(), n.getAnnotations(), n.getEntries());
    }

    // An anonymous class body gets a ClassScope of its own.
    public void visit(ObjectCreationExpr n, Object arg)
    {
        if (!n.getAnonymousClassBody().isPresent())
        {
            super.visit(n, arg);
            return;
        }
        if (n.getScope().isPresent())
            n.getScope().get().accept(this, arg);
        visitAll(n.getArguments());
        ArrayList superTypes = new ArrayList();
        superTypes.add(n.getType());
        declareClass(null, superTypes, new NodeList(), n.getAnonymousClassBody().get(), new NodeList(), null);
    }

    // Add a class named name (null if anonymous) to the current scope,
    // its superTypes as type names, then walk its body in a ClassScope.
    private void declareClass(String name, ArrayList superTypes, NodeList typeParameters, NodeList members, NodeList annotations, NodeList entries)
    {
        if (name != null)
            env.add(name, 3);
        visitAll(annotations);
        ArrayList superNames = new ArrayList();
        for (int i = 0; i < superTypes.size(); ++i)
            superNames.add(nameD((ClassOrInterfaceType)superTypes.get(i)));
        env.add(superNames, NameD.TYPE_NAME);

        env.pushScope(new ClassScope(superNames, env));
        visitAll(typeParameters);
        // The super types themselves are already added; only their
        // type arguments are left to walk.
        for (int i = 0; i < superTypes.size(); ++i)
            visitTypeArguments((ClassOrInterfaceType)superTypes.get(i));
        if (entries != null)
            visitAll(entries);
        visitAll(members);
        env.popScope();
    }

    // A method: its name in the class, the rest in a scope of its own.
    public void visit(MethodDeclaration n, Object arg)
    {
        env.add(n.getNameAsString(), 1);
        env.pushScope(new Scope());
        super.visit(n, arg);
        env.popScope();
    }

    // A constructor: its parameters and body in a scope of its own.
    public void visit(ConstructorDeclaration n, Object arg)
    {
        env.pushScope(new Scope());
        super.visit(n, arg);
        env.popScope();
    }

    // A block gets a scope of its own.
    public void visit(BlockStmt n, Object arg)
    {
        env.pushScope(new Scope());
        super.visit(n, arg);
        env.popScope();
    }

    // A field or local variable.
    public void visit(VariableDeclarator n, Object arg)
    {
        env.add(n.getNameAsString(), 2);
        super.visit(n, arg);
    }

    // A method, constructor, lambda or catch parameter.
    public void visit(Parameter n, Object arg)
    {
        env.add(n.getNameAsString(), 2);
        super.visit(n, arg);
    }

    // An enum constant.
    public void visit(EnumConstantDeclaration n, Object arg)
    {
        env.add(n.getNameAsString(), 2);
        super.visit(n, arg);
    }

    // A type parameter.
    public void visit(TypeParameter n, Object arg)
    {
        env.add(n.getNameAsString(), 3);
        super.visit(n, arg);
    }

    // A class or interface type, such as java.util.List<Color>.
    public void visit(ClassOrInterfaceType n, Object arg)
    {
        env.add(nameD(n), NameD.TYPE_NAME);
        visitTypeArguments(n);
    }

    // An annotation without arguments.
    public void visit(MarkerAnnotationExpr n, Object arg)
    {
        env.add(nameD(n.getName()), NameD.TYPE_NAME);
    }

    // An annotation with one argument.
    public void visit(SingleMemberAnnotationExpr n, Object arg)
    {
        env.add(nameD(n.getName()), NameD.TYPE_NAME);
        super.visit(n, arg);
    }

    // An annotation with named arguments.
    public void visit(NormalAnnotationExpr n, Object arg)
    {
        env.add(nameD(n.getName()), NameD.TYPE_NAME);
        super.visit(n, arg);
    }

    // A simple expression name, such as a variable.
    public void visit(NameExpr n, Object arg)
    {
        NameD nd = new NameD();
        nd.add(n.getNameAsString());
        env.add(nd, NameD.AMBIGUOUS_NAME);
    }

    // A field access; a.b.c on a plain name is one dotted name.
    public void visit(FieldAccessExpr n, Object arg)
    {
        ArrayList parts = new ArrayList();
        Expression e = n;
        while (e instanceof FieldAccessExpr)
        {
            parts.add(0, ((FieldAccessExpr)e).getNameAsString());
            e = ((FieldAccessExpr)e).getScope();
        }
        if (!(e instanceof NameExpr))
        {
            super.visit(n, arg);
            return;
        }
        NameD nd = new NameD();
        nd.add(((NameExpr)e).getNameAsString());
        for (int i = 0; i < parts.size(); ++i)
            nd.add((String)parts.get(i));
        env.add(nd, NameD.AMBIGUOUS_NAME);
    }

    // Walk the type arguments and annotations of each part of a
    // class or interface type, but not the type itself.
    private void visitTypeArguments(ClassOrInterfaceType n)
    {
        for (ClassOrInterfaceType t = n; t != null; t = t.getScope().orElse(null))
        {
            visitAll(t.getAnnotations());
            if (t.getTypeArguments().isPresent())
                visitAll(t.getTypeArguments().get());
        }
    }

    // Walk each node of a list.
    private void visitAll(NodeList list)
    {
        list.accept(this, null);
    }

    // The dotted name of a class or interface type, without type arguments.
    private static NameD nameD(ClassOrInterfaceType t)
    {
        NameD nd = t.getScope().isPresent() ? nameD(t.getScope().get()) : new NameD();
        nd.add(t.getNameAsString());
        return nd;
    }

    // The dotted name of a qualified name.
    private static NameD nameD(Name n)
    {
        NameD nd = n.getQualifier().isPresent() ? nameD(n.getQualifier().get()) : new NameD();
        nd.add(n.getIdentifier());
        return nd;
    }

    // The environment that collects the names
    private Environment env;
}
