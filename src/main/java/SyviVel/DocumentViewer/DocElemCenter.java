package SyviVel.DocumentViewer;

/** Centres the lines that follow */
public class DocElemCenter extends DocumentElement
{
}
