package pointer

import message.MessageData

class LaserPointerMessage(val laserPointerData: LaserPointerData) : MessageData()
