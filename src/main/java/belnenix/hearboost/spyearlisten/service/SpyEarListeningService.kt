/*
 * Runs a foreground service that reads 16-bit mono PCM at 44100 Hz from the microphone on a worker
 * thread and writes each chunk straight to a streaming AudioTrack, so the microphone is heard
 * live. Start and stop requests arrive as boolean extras on the start intent. Listening must be on
 * before a recording can start, and stopping listening ends any recording first. While a recording
 * is open, the worker also hands each chunk to an AacWriter under a shared lock; the writer
 * encodes it and writes ADTS frames to a MediaStore entry or a file.
 */
package belnenix.hearboost.spyearlisten.service

import android.app.Notification
import android.app.Service
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.MediaStore
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import res.AppStrings
import utils.PrefKeys
import utils.PrefUtils
import utils.StorageUtils
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Plays the microphone to the output while listening, and can record what it plays as AAC (ADTS).
class SpyEarListeningService : Service() {

    /**
     * Companion state outlives a single service instance. A non-null track also serves as the
     * listening flag, since onStartCommand, onDestroy, startListening and startRecording all test
     * it for null.
     */
    companion object {
        private const val CHANNEL_ID = "listening"
        private const val NOTIFICATION_ID = 1
        /**
         * One sample rate is shared by the recorder, the track, the encoder format and the
         * timestamp maths in AacWriter. The ADTS header bytes in drain are fixed for 44.1 kHz, so
         * they must change along with it.
         */
        private const val RATE = 44100
        private var track: AudioTrack? = null
        @Volatile private var recording = false
        /**
         * Set through value, so it is only updated from the main thread: onStartCommand runs
         * there, and the worker posts to it.
         */
        private val status = MutableLiveData<String>()

        fun isRecording(): Boolean = recording

        fun audioTrack(): AudioTrack? = track

        fun statusText(): LiveData<String> = status
    }

    /**
     * Lets the worker hand a failed read back to the main thread, where stopListening runs.
     */
    private val main = Handler(Looper.getMainLooper())
    /**
     * Guards writer between the worker, which feeds it, and the main thread, which creates and
     * finishes it. A chunk is therefore never fed to a writer while it is being taken away.
     */
    private val lock = Any()
    private var record: AudioRecord? = null
    private var worker: Thread? = null
    private var writer: AacWriter? = null
    /**
     * Loop condition for pump. It is cleared before the recorder is stopped, so the worker exits
     * after its current read.
     */
    @Volatile private var running = false

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Only one action is handled per intent, and a listen extra wins over a record extra. A true
     * value starts the action; false stops it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when {
            intent?.hasExtra(PrefKeys.extraListen()) == true ->
                if (intent.getBooleanExtra(PrefKeys.extraListen(), false)) startListening() else stopListening()
            intent?.hasExtra(PrefKeys.extraRecord()) == true ->
                if (intent.getBooleanExtra(PrefKeys.extraRecord(), false)) startRecording() else stopRecording()
        }
        // If nothing is listening after the command, for example after a record request while
        // idle, the service stops itself. START_NOT_STICKY keeps the system from recreating it
        // after it is killed.
        if (track == null) stopSelf()
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        if (track != null) stopListening()
        super.onDestroy()
    }

    private fun startListening() {
        // A second start while already listening is ignored.
        if (track != null) return
        // The service enters the foreground before the microphone is opened. From Android R it
        // declares the microphone type; earlier versions pass 0.
        ServiceCompat.startForeground(
            this, NOTIFICATION_ID, notification(),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE else 0
        )
        val rec: AudioRecord
        val out: AudioTrack
        try {
            val size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            rec = AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size)
            // Stored before the check, so the catch's stopListening can release a recorder that
            // failed to initialize.
            record = rec
            // check throws IllegalStateException when initialization failed, which lands in the
            // catch below.
            check(rec.state == AudioRecord.STATE_INITIALIZED)
            rec.startRecording()
            // The track uses a fresh audio session id and the same rate, channel count and
            // encoding as the recorder, so the bytes read can be written unchanged.
            out = AudioTrack(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build(),
                AudioFormat.Builder().setSampleRate(RATE).setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build(),
                AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT),
                AudioTrack.MODE_STREAM, (getSystemService(AUDIO_SERVICE) as AudioManager).generateAudioSessionId()
            )
            out.play()
        } catch (e: Exception) {
            // Any failure undoes the partial start: stopListening releases the recorder, leaves
            // the foreground, broadcasts the stop and stops the service.
            stopListening()
            return
        }
        // track is set only once both ends are running, so a null track still means not listening.
        track = out
        running = true
        worker = Thread { pump(rec, out) }.apply { start() }
        status.value = getString(AppStrings.statusListening)
        // The broadcast is limited to this app's own package.
        sendBroadcast(Intent(PrefKeys.actionAudioReady()).setPackage(packageName))
        // Auto-record runs after track is set, because startRecording refuses to start without it.
        if (PrefUtils(this).isAutoRecord()) startRecording()
    }

    // Worker thread: microphone -> output track, and into the recording while there is one.
    private fun pump(rec: AudioRecord, out: AudioTrack) {
        // 2048 bytes is 1024 16-bit samples, about 23 ms of audio at 44100 Hz.
        val buffer = ByteArray(2048)
        while (running) {
            val n = rec.read(buffer, 0, buffer.size)
            // A negative read is an error code. While running is still true it counts as a
            // failure, and stopListening is posted to the main thread. Otherwise it is the normal
            // shutdown after the recorder was stopped.
            if (n < 0) {
                if (running) main.post { stopListening() }
                return
            }
            // A blocking write on a streaming track paces the loop to playback.
            out.write(buffer, 0, n)
            // The same n bytes also go into the recording, if one is open, under the lock.
            synchronized(lock) { writer?.feed(buffer, n) }
        }
    }

    private fun stopListening() {
        // The recording is closed first, while the worker may still be running; the lock keeps its
        // last feed and finish apart.
        stopRecording()
        running = false
        // Stopping the recorder ends a pending read, so the worker can see that running is false;
        // errors from stop are ignored.
        record?.let { runCatching { it.stop() } }
        // Waits at most one second for the worker to end before the recorder is released.
        worker?.join(1000)
        worker = null
        record?.release()
        record = null
        track?.let { runCatching { it.stop() }; it.release() }
        track = null
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        status.value = getString(AppStrings.statusIdle)
        sendBroadcast(Intent(PrefKeys.actionListenStopped()).setPackage(packageName))
        stopSelf()
    }

    private fun startRecording() {
        // Needs an active listen and no open recording; otherwise the call does nothing.
        if (track == null || writer != null) return
        // The name comes from local time: Recording_, then 8 date digits, an underscore, 6 time
        // digits and .aac.
        val name = "Recording_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".aac"
        try {
            // From Android Q the file goes through MediaStore with IS_PENDING set to 1, which
            // keeps it out of other apps' view until finish clears the flag. Older versions write
            // directly into the recordings directory.
            val w = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Audio.Media.DISPLAY_NAME, name)
                    put(MediaStore.Audio.Media.MIME_TYPE, "audio/aac")
                    put(MediaStore.Audio.Media.RELATIVE_PATH, StorageUtils.RELATIVE_PATH)
                    put(MediaStore.Audio.Media.IS_PENDING, 1)
                }
                // A null insert or stream throws through !! and is caught below, leaving no
                // recording open.
                val uri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)!!
                AacWriter(contentResolver.openOutputStream(uri)!!, uri)
            } else {
                AacWriter(FileOutputStream(File(StorageUtils.recordingsDir(this), name)), null)
            }
            // Published under the lock, so the worker sees only a fully built writer.
            synchronized(lock) { writer = w }
        } catch (e: Exception) {
            return
        }
        recording = true
        status.value = getString(AppStrings.statusRecording)
    }

    private fun stopRecording() {
        // Takes the writer out and clears it in one locked step, so the worker stops feeding it
        // before finish runs. Returns at once when no recording is open.
        val w = synchronized(lock) { writer.also { writer = null } } ?: return
        // Errors while finishing are swallowed; the flag and status are reset regardless.
        runCatching { w.finish() }
        recording = false
        // Status returns to listening only while the track is still open; stopListening sets idle
        // afterwards.
        if (track != null) status.value = getString(AppStrings.statusListening)
    }

    private fun notification(): Notification {
        // Creating a channel whose id already exists updates it rather than failing, so this runs
        // on every start.
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(getString(AppStrings.notificationChannel)).build()
        )
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_btn_speak_now)
            .setContentTitle(getString(AppStrings.appName))
            .setContentText(getString(AppStrings.notificationText))
            .setOngoing(true)
            .build()
    }

    // Encodes 16-bit mono PCM to AAC LC and writes each frame behind a 7-byte ADTS header.
    private inner class AacWriter(private val out: OutputStream, private val uri: Uri?) {
        /**
         * One encoder per recording: it is configured and started in init and released in finish.
         */
        private val codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
        private val info = MediaCodec.BufferInfo()
        /**
         * Total PCM bytes queued so far; this count drives the presentation timestamps.
         */
        private var bytes = 0L

        init {
            val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, RATE, 1)
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            // 96 kbit/s mono AAC LC.
            format.setInteger(MediaFormat.KEY_BIT_RATE, 96000)
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            codec.start()
        }

        /**
         * Microseconds of audio queued, at 2 bytes per mono sample. For example, after 88200 bytes
         * the result is 88200 × 1,000,000 / 88200 = 1,000,000 µs, which is one second.
         */
        private fun timeUs() = bytes * 1_000_000 / (RATE * 2)

        fun feed(data: ByteArray, length: Int) {
            var offset = 0
            while (offset < length) {
                // Waits up to 10 ms for an input buffer. If none is free, the loop only drains
                // output and tries again, so a chunk is split over as many buffers as needed.
                val index = codec.dequeueInputBuffer(10_000)
                if (index >= 0) {
                    val buffer = codec.getInputBuffer(index)!!
                    val n = minOf(buffer.remaining(), length - offset)
                    buffer.put(data, offset, n)
                    // The timestamp is taken before bytes advances, so it marks the start of this
                    // piece.
                    codec.queueInputBuffer(index, 0, n, timeUs(), 0)
                    offset += n
                    bytes += n
                }
                // Draining after each attempt, without waiting, frees encoder buffers so input can
                // keep flowing.
                drain(0)
            }
        }

        fun finish() {
            try {
                // End of stream is sent as an empty buffer with the flag set. If no input buffer
                // comes within 100 ms, the flag is not sent and drain stops at the first empty
                // wait instead.
                val index = codec.dequeueInputBuffer(100_000)
                if (index >= 0) codec.queueInputBuffer(index, 0, 0, timeUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                drain(100_000)
                codec.stop()
                codec.release()
            } finally {
                // The stream is closed, and the MediaStore pending flag cleared, even when a codec
                // step threw.
                out.close()
                if (uri != null) contentResolver.update(uri, ContentValues().apply { put(MediaStore.Audio.Media.IS_PENDING, 0) }, null, null)
            }
        }

        private fun drain(timeoutUs: Long) {
            while (true) {
                val index = codec.dequeueOutputBuffer(info, timeoutUs)
                // INFO_TRY_AGAIN_LATER ends the drain; other negative codes, such as a format
                // change, are skipped.
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) return
                if (index < 0) continue
                // Codec config buffers and empty buffers are released without being written; only
                // encoded frames reach the output.
                if (info.size > 0 && info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0) {
                    // The ADTS frame length counts the 7 header bytes, so a 300-byte encoded frame
                    // is written as 307 bytes, with 307 packed into the header.
                    val length = info.size + 7
                    val frame = ByteArray(length)
                    // ADTS: AAC LC, 44.1 kHz (index 4), mono, no CRC
                    byteArrayOf(
                        0xFF.toByte(), 0xF1.toByte(), 0x50, (0x40 or (length shr 11)).toByte(),
                        (length shr 3).toByte(), (length shl 5 or 0x1F).toByte(), 0xFC.toByte()
                    ).copyInto(frame)
                    // Copies the payload from info.offset into the frame, right after the header.
                    codec.getOutputBuffer(index)!!.apply { position(info.offset) }.get(frame, 7, info.size)
                    out.write(frame)
                }
                codec.releaseOutputBuffer(index, false)
                // Stops after the end-of-stream buffer is released, which finish depends on.
                if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return
            }
        }
    }
}
