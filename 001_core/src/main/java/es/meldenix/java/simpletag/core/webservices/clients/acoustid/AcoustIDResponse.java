/*
 * Holds the tag values that AcoustID returns for one fingerprint, all as strings, plus an empty
 * flag telling whether the lookup got an answer. Only year, artist, albumartist, album, title and
 * empty have setters in this class; tracno, genre and discno are only read.
 */
package es.meldenix.java.simpletag.core.webservices.clients.acoustid;

/**
 * Datos que AcoustID devuelve para una huella musical. empty indica que la consulta no obtuvo
 * respuesta.
 */
public class AcoustIDResponse
{
    private String tracno;
    private String year;
    private String genre;
    private String artist;
    private String albumartist;
    private String album;
    private String title;
    private String discno;
    /**
     * Starts false, the boolean default, unlike LyricWikiaResponse which starts empty, so a new
     * response reads as answered until setEmpty(true) is called.
     */
    private boolean empty;

    public String getTracno()
    {
        return tracno;
    }

    public String getYear()
    {
        return year;
    }

    public void setYear(String year)
    {
        this.year = year;
    }

    public String getGenre()
    {
        return genre;
    }

    public String getArtist()
    {
        return artist;
    }

    public void setArtist(String artist)
    {
        this.artist = artist;
    }

    public String getAlbumartist()
    {
        return albumartist;
    }

    public void setAlbumartist(String albumartist)
    {
        this.albumartist = albumartist;
    }

    public String getAlbum()
    {
        return album;
    }

    public void setAlbum(String album)
    {
        this.album = album;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getDiscno()
    {
        return discno;
    }

    public boolean isEmpty()
    {
        return empty;
    }

    public void setEmpty(boolean empty)
    {
        this.empty = empty;
    }

    @Override
    public String toString()
    {
        // Prints every field, including the three without setters, so a whole response shows on
        // one line.
        return "AcoustIDResponse [title=" + title + ", artist=" + artist + ", albumartist=" + albumartist
                + ", album=" + album + ", year=" + year + ", genre=" + genre + ", tracno=" + tracno
                + ", discno=" + discno + ", empty=" + empty + "]";
    }
}
