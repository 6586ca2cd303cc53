package progress.message.zclient;

/**
 * What a client carries to resume its connection: the socket id and the sequence number.
 */
public interface IResumeCredentials
{
  long getResumeSocketId();

  long getClientResumeSeqNr();
}
