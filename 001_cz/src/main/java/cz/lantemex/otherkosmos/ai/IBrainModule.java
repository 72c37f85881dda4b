package cz.lantemex.otherkosmos.ai;

/**
 * Moduly mozku tak aby se daly volat selektivne podle typu problemu
 **/
public interface IBrainModule extends Cloneable {

    /**
     * Vyreseni zadaneho problemu
     **/
    public void resolve(IResolveData resolveData);

    /**
     * Schopnost vyresit zadany problem
     **/
    public boolean canResolve(Enumerations.ProblemType problemType);

    /**
     * Vraci typ problemu co je modul daneho typu schopen vyresit
     **/
    public Enumerations.ProblemType[] resolves();

    /**
     * Vlastni ukladani dat modulu
     **/
    public void save();

    /**
     * Vlastni nacitani dat modulu
     **/
    public void load();

    /**
     * Overridnuty clone pro tvorbu kopii modulu
     */
    public Object clone();
}
