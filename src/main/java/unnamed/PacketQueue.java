/*
 * FIFO of AudioPacket objects backed by a list: offer appends at the tail, poll removes from the
 * head, and totalLength and toByteArray read the packets in order without removing them. capacity
 * starts at -1 and nothing in the class changes it, so isFull is always false and offer always
 * adds.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PacketQueue
{
    private ArrayList packets;
    private int capacity;

    public PacketQueue()
    {
        this.packets = new ArrayList(10);
        this.capacity = -1;
    }

    public int totalLength()
    {
        // The size is read once, so the catch below covers packets removed by another caller
        // during the loop.
        int size = packets.size();
        int totalLength = 0;
        try
        {
            for(int i = 0; i < size; i++)
            {
                AudioPacket packet = (AudioPacket)packets.get(i);
                if(packet != null)
                {
                    // Null packets add nothing; packets of 3 and 5 bytes give a total of 8.
                    totalLength = totalLength + packet.getLength();
                }
            }
        }
        catch(IndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
        return totalLength;
    }

    /**
     * add the packet in the tail of PacketQueue
     */
    public boolean offer(AudioPacket packet)
    {
        // Returns false only when isFull reports true; otherwise the packet, even a null one, is
        // appended.
        return !isFull()?packets.add(packet):false;
    }

    /**
     * remove the packet from header of queue
     */
    public AudioPacket poll()
    {
        AudioPacket result = null;
        try
        {
            if(packets.size() > 0)
            {
                result = (AudioPacket)packets.get(0);
                // Removing index 0 shifts every later packet down one place.
                packets.remove(0);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
    * get the number of packets
    */
    public int size()
    {
        return packets.size();
    }

    public boolean isEmpty()
    {
        return packets.isEmpty();
    }

    /**
     * check whether the queue has reached its capacity
     */
    public boolean isFull()
    {
        boolean result = false;
        if(capacity >= 0)
        {
            result = size() >= capacity?true:false;
        }
        return result;
    }

    /**
     * return the data of queue
     */
    public byte[] toByteArray() throws IOException
    {
        int size = packets.size();
        byte[] result = null;
        // An empty queue yields null rather than an empty array.
        if(size > 0)
        {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            for(int i = 0; i < size; i++)
            {
                AudioPacket packet = (AudioPacket)packets.get(i);
                if(packet != null)
                {
                    stream.write(packet.getData());
                }
            }
            result = stream.toByteArray();
            stream.close();
        }
        return result;
    }
}
